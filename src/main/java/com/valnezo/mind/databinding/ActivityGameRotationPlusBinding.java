/*
 * Binds the activity_game_rotation_plus layout, exposing its LinearLayout root and fourteen
 * required descendants through public final fields. Unlike the rotation binding, the score, result
 * hint and question hint here are plain TextViews. The time-limit control is a platform Switch,
 * and progressBar is a FrameLayout. inflate builds the tree, optionally attaches it, then hands
 * the root to bind. bind resolves every id in a fixed order and either constructs the binding or
 * throws on the first absent view.
 */
package com.valnezo.mind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnezo.mind.R;

public final class ActivityGameRotationPlusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The DrawerLayout is a descendant of the LinearLayout root, so drawer calls must go through
   * this field, not through getRoot.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout gameGrid;

  @NonNull
  public final LinearLayout gameRotaionPlusContainer;

  @NonNull
  public final Button gameRotaionPlusDone;

  /**
   * This RelativeLayout is found under the root and is not the root itself; getRoot returns the
   * outer LinearLayout.
   */
  @NonNull
  public final RelativeLayout gameRotaionPlusRootContainer;

  @NonNull
  public final Button gameRotaionPlusVerify;

  @NonNull
  public final TextView gameRotatePlusQuestion;

  @NonNull
  public final TextView gameRotatePlusQuestionHint;

  @NonNull
  public final TextView gameRotationPlusResultHint;

  @NonNull
  public final TextView gameRotationPlusScore;

  @NonNull
  public final LinearLayout leftDrawer;

  /**
   * A platform android.widget.Switch, so its checked state is read and set through the
   * CompoundButton API.
   */
  @NonNull
  public final Switch preferencesTimeLimit;

  /**
   * Typed as FrameLayout, so only ViewGroup operations are available through this field; it
   * exposes no progress-specific methods.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this private constructor, after each of its fourteen view arguments was found
   * non-null, so every field is set when the binding is returned.
   */
  private ActivityGameRotationPlusBinding(@NonNull LinearLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout gameGrid,
      @NonNull LinearLayout gameRotaionPlusContainer, @NonNull Button gameRotaionPlusDone,
      @NonNull RelativeLayout gameRotaionPlusRootContainer, @NonNull Button gameRotaionPlusVerify,
      @NonNull TextView gameRotatePlusQuestion, @NonNull TextView gameRotatePlusQuestionHint,
      @NonNull TextView gameRotationPlusResultHint, @NonNull TextView gameRotationPlusScore,
      @NonNull LinearLayout leftDrawer, @NonNull Switch preferencesTimeLimit,
      @NonNull FrameLayout progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.gameGrid = gameGrid;
    this.gameRotaionPlusContainer = gameRotaionPlusContainer;
    this.gameRotaionPlusDone = gameRotaionPlusDone;
    this.gameRotaionPlusRootContainer = gameRotaionPlusRootContainer;
    this.gameRotaionPlusVerify = gameRotaionPlusVerify;
    this.gameRotatePlusQuestion = gameRotatePlusQuestion;
    this.gameRotatePlusQuestionHint = gameRotatePlusQuestionHint;
    this.gameRotationPlusResultHint = gameRotationPlusResultHint;
    this.gameRotationPlusScore = gameRotationPlusScore;
    this.leftDrawer = leftDrawer;
    this.preferencesTimeLimit = preferencesTimeLimit;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameRotationPlusBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attaching; the root
    // gets no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameRotationPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params during inflation. attachToParent true
    // with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_game_rotation_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameRotationPlusBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block to the shared error path below. The id variable
    // is assigned before each lookup, so it always identifies the view that was missing.
    missingId: {
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.game_grid;
      LinearLayout gameGrid = ViewBindings.findChildViewById(rootView, id);
      if (gameGrid == null) {
        break missingId;
      }

      id = R.id.game_rotaion_plus_container;
      LinearLayout gameRotaionPlusContainer = ViewBindings.findChildViewById(rootView, id);
      if (gameRotaionPlusContainer == null) {
        break missingId;
      }

      id = R.id.game_rotaion_plus_done;
      Button gameRotaionPlusDone = ViewBindings.findChildViewById(rootView, id);
      if (gameRotaionPlusDone == null) {
        break missingId;
      }

      id = R.id.game_rotaion_plus_root_container;
      RelativeLayout gameRotaionPlusRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (gameRotaionPlusRootContainer == null) {
        break missingId;
      }

      id = R.id.game_rotaion_plus_verify;
      Button gameRotaionPlusVerify = ViewBindings.findChildViewById(rootView, id);
      if (gameRotaionPlusVerify == null) {
        break missingId;
      }

      id = R.id.game_rotate_plus_question;
      TextView gameRotatePlusQuestion = ViewBindings.findChildViewById(rootView, id);
      if (gameRotatePlusQuestion == null) {
        break missingId;
      }

      id = R.id.game_rotate_plus_question_hint;
      TextView gameRotatePlusQuestionHint = ViewBindings.findChildViewById(rootView, id);
      if (gameRotatePlusQuestionHint == null) {
        break missingId;
      }

      id = R.id.game_rotation_plus_result_hint;
      TextView gameRotationPlusResultHint = ViewBindings.findChildViewById(rootView, id);
      if (gameRotationPlusResultHint == null) {
        break missingId;
      }

      id = R.id.game_rotation_plus_score;
      TextView gameRotationPlusScore = ViewBindings.findChildViewById(rootView, id);
      if (gameRotationPlusScore == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      LinearLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      // The preferences_time_limit id is assigned to a Switch here. If the layout declares another
      // view type under that id, the generic lookup returns it and the assignment throws
      // ClassCastException.
      id = R.id.preferences_time_limit;
      Switch preferencesTimeLimit = ViewBindings.findChildViewById(rootView, id);
      if (preferencesTimeLimit == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast to LinearLayout throws
      // ClassCastException if the given root is another view type.
      return new ActivityGameRotationPlusBinding((LinearLayout) rootView, drawerLayout, gameGrid,
          gameRotaionPlusContainer, gameRotaionPlusDone, gameRotaionPlusRootContainer,
          gameRotaionPlusVerify, gameRotatePlusQuestion, gameRotatePlusQuestionHint,
          gameRotationPlusResultHint, gameRotationPlusScore, leftDrawer, preferencesTimeLimit,
          progressBar, toolbar);
    }
    // The message carries the full resource name, for example one ending in id/toolbar when the
    // toolbar lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
