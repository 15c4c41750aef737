/*
 * Binds the activity_game_shulte layout, giving typed access to its LinearLayout root and nine
 * required children. These are a grid container, a Chronometer timer, a toolbar, and six TextViews
 * for result hint, mistakes, two rule lines, a count and the score. The two inflate overloads
 * differ only in whether a parent supplies layout params and receives the root; both delegate to
 * bind. bind resolves each id in sequence and throws on the first absent view. The resulting
 * fields stay fixed for the life of the binding.
 */
package com.valnezo.mind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnezo.mind.R;

public final class ActivityGameShulteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gameSchulteResultHint;

  @NonNull
  public final LinearLayout gameShulteGrid;

  @NonNull
  public final TextView gameShulteMistakes;

  @NonNull
  public final TextView gameShulteRules;

  @NonNull
  public final TextView gameShulteRules2;

  @NonNull
  public final TextView gameShulteRules2Count;

  @NonNull
  public final TextView gameShulteScore;

  /**
   * A Chronometer shows time elapsed since its base and advances only between start and stop calls
   * made through this field.
   */
  @NonNull
  public final Chronometer gameShulteTimer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, after all nine children were looked up and found non-null.
   */
  private ActivityGameShulteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView gameSchulteResultHint, @NonNull LinearLayout gameShulteGrid,
      @NonNull TextView gameShulteMistakes, @NonNull TextView gameShulteRules,
      @NonNull TextView gameShulteRules2, @NonNull TextView gameShulteRules2Count,
      @NonNull TextView gameShulteScore, @NonNull Chronometer gameShulteTimer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.gameSchulteResultHint = gameSchulteResultHint;
    this.gameShulteGrid = gameShulteGrid;
    this.gameShulteMistakes = gameShulteMistakes;
    this.gameShulteRules = gameShulteRules;
    this.gameShulteRules2 = gameShulteRules2;
    this.gameShulteRules2Count = gameShulteRules2Count;
    this.gameShulteScore = gameShulteScore;
    this.gameShulteTimer = gameShulteTimer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameShulteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameShulteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself is returned for bind. When attachToParent
    // is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_game_shulte, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameShulteBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup so the shared error path after the block reports the view that
    // was missing.
    missingId: {
      // Checked first, so if both this hint and the grid are absent, the exception names
      // game_schulte_result_hint.
      id = R.id.game_schulte_result_hint;
      TextView gameSchulteResultHint = ViewBindings.findChildViewById(rootView, id);
      if (gameSchulteResultHint == null) {
        break missingId;
      }

      id = R.id.game_shulte_grid;
      LinearLayout gameShulteGrid = ViewBindings.findChildViewById(rootView, id);
      if (gameShulteGrid == null) {
        break missingId;
      }

      id = R.id.game_shulte_mistakes;
      TextView gameShulteMistakes = ViewBindings.findChildViewById(rootView, id);
      if (gameShulteMistakes == null) {
        break missingId;
      }

      id = R.id.game_shulte_rules;
      TextView gameShulteRules = ViewBindings.findChildViewById(rootView, id);
      if (gameShulteRules == null) {
        break missingId;
      }

      id = R.id.game_shulte_rules_2;
      TextView gameShulteRules2 = ViewBindings.findChildViewById(rootView, id);
      if (gameShulteRules2 == null) {
        break missingId;
      }

      id = R.id.game_shulte_rules_2_count;
      TextView gameShulteRules2Count = ViewBindings.findChildViewById(rootView, id);
      if (gameShulteRules2Count == null) {
        break missingId;
      }

      id = R.id.game_shulte_score;
      TextView gameShulteScore = ViewBindings.findChildViewById(rootView, id);
      if (gameShulteScore == null) {
        break missingId;
      }

      id = R.id.game_shulte_timer;
      // The timer id must map to a Chronometer; any other view type under that id fails with
      // ClassCastException on assignment.
      Chronometer gameShulteTimer = ViewBindings.findChildViewById(rootView, id);
      if (gameShulteTimer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null. The root must be a LinearLayout or
      // the cast throws ClassCastException.
      return new ActivityGameShulteBinding((LinearLayout) rootView, gameSchulteResultHint,
          gameShulteGrid, gameShulteMistakes, gameShulteRules, gameShulteRules2,
          gameShulteRules2Count, gameShulteScore, gameShulteTimer, toolbar);
    }
    // getResourceName gives the package:type/entry form, so the message identifies the exact
    // missing id entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
