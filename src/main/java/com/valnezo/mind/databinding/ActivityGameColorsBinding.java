/*
 * Builds a typed holder for the fifteen required views of the activity_game_colors layout. inflate
 * inflates the layout and passes the resulting root to bind, and bind may also be called directly
 * on an existing root. bind checks each id in turn and passes the results to the private
 * constructor only when every one is found. On the first missing id, it converts that id to its
 * resource name and throws a NullPointerException.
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

/**
 * View binding for activity_game_colors.xml.
 */
public final class ActivityGameColorsBinding implements ViewBinding {

    /**
     * Root returned by getRoot; the cast in bind requires the bound view to be a LinearLayout.
     */
    private final LinearLayout rootView;

  public final DrawerLayout drawerLayout;

  public final LinearLayout gameColorsButtonBlock;

  public final TextView gameColorsGiveTheCue;

  public final TextView gameColorsQuestion;

  public final TextView gameColorsQuestionHint;

  public final TextView gameColorsResultHint;

  public final TextView gameColorsScore;

  public final Button gameColorsVariant1;

  public final Button gameColorsVariant2;

  public final Button gameColorsVariant3;

  public final LinearLayout leftDrawer;

  public final RelativeLayout parentContainer;

  /**
   * Declared as the platform Switch, so the layout element with this id must be a Switch or a
   * subclass of it.
   */
  public final Switch preferencesTimeLimit;

  /**
   * Typed as a FrameLayout container rather than a progress widget, so callers get only
   * FrameLayout methods through this field.
   */
  public final FrameLayout progressBar;

  public final Toolbar toolbar;

  /**
   * Private so that a binding exists only after bind has confirmed every view; each argument is
   * non-null by that check.
   */
  private ActivityGameColorsBinding(@NonNull LinearLayout rootView_, @NonNull DrawerLayout drawerLayout_,
                                      @NonNull LinearLayout gameColorsButtonBlock_, @NonNull TextView gameColorsGiveTheCue_, @NonNull TextView gameColorsQuestion_,
                                      @NonNull TextView gameColorsQuestionHint_, @NonNull TextView gameColorsResultHint_, @NonNull TextView gameColorsScore_,
                                      @NonNull Button gameColorsVariant1_, @NonNull Button gameColorsVariant2_, @NonNull Button gameColorsVariant3_,
                                      @NonNull LinearLayout leftDrawer_, @NonNull RelativeLayout parentContainer_, @NonNull Switch preferencesTimeLimit_,
                                      @NonNull FrameLayout progressBar_, @NonNull Toolbar toolbar_) {
    rootView = rootView_;
    drawerLayout = drawerLayout_;
    gameColorsButtonBlock = gameColorsButtonBlock_;
    gameColorsGiveTheCue = gameColorsGiveTheCue_;
    gameColorsQuestion = gameColorsQuestion_;
    gameColorsQuestionHint = gameColorsQuestionHint_;
    gameColorsResultHint = gameColorsResultHint_;
    gameColorsScore = gameColorsScore_;
    gameColorsVariant1 = gameColorsVariant1_;
    gameColorsVariant2 = gameColorsVariant2_;
    gameColorsVariant3 = gameColorsVariant3_;
    leftDrawer = leftDrawer_;
    parentContainer = parentContainer_;
    preferencesTimeLimit = preferencesTimeLimit_;
    progressBar = progressBar_;
    toolbar = toolbar_;
  }

  @Override
    @NonNull
    public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, leaving the caller to add getRoot to a
   * hierarchy.
   */
  @NonNull
  public static ActivityGameColorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameColorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach so it returns the layout root itself; with
    // attaching it would return the parent, and bind would then look in the wrong view.
    View root = inflater.inflate(R.layout.activity_game_colors, parent, false);
    // Manual attach step; a null parent with attachToParent set to true makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameColorsBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so once the block exits early it names the id whose view was
    // absent.
    int id;
    // Labelled block used as an early exit. Any null lookup jumps past the return to the throw
    // below, so a partial binding is never created. The order of the checks decides which id is
    // reported when several are missing.
    missingId: {
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout_ == null) {
        break missingId;
      }

      id = R.id.game_colors_button_block;
      LinearLayout gameColorsButtonBlock_ = ViewBindings.findChildViewById(rootView, id);
      if (gameColorsButtonBlock_ == null) {
        break missingId;
      }

      id = R.id.game_colors_give_the_cue;
      TextView gameColorsGiveTheCue_ = ViewBindings.findChildViewById(rootView, id);
      if (gameColorsGiveTheCue_ == null) {
        break missingId;
      }

      id = R.id.game_colors_question;
      TextView gameColorsQuestion_ = ViewBindings.findChildViewById(rootView, id);
      if (gameColorsQuestion_ == null) {
        break missingId;
      }

      id = R.id.game_colors_question_hint;
      TextView gameColorsQuestionHint_ = ViewBindings.findChildViewById(rootView, id);
      if (gameColorsQuestionHint_ == null) {
        break missingId;
      }

      id = R.id.game_colors_result_hint;
      TextView gameColorsResultHint_ = ViewBindings.findChildViewById(rootView, id);
      if (gameColorsResultHint_ == null) {
        break missingId;
      }

      id = R.id.game_colors_score;
      TextView gameColorsScore_ = ViewBindings.findChildViewById(rootView, id);
      if (gameColorsScore_ == null) {
        break missingId;
      }

      id = R.id.game_colors_variant_1;
      Button gameColorsVariant1_ = ViewBindings.findChildViewById(rootView, id);
      if (gameColorsVariant1_ == null) {
        break missingId;
      }

      id = R.id.game_colors_variant_2;
      Button gameColorsVariant2_ = ViewBindings.findChildViewById(rootView, id);
      if (gameColorsVariant2_ == null) {
        break missingId;
      }

      id = R.id.game_colors_variant_3;
      Button gameColorsVariant3_ = ViewBindings.findChildViewById(rootView, id);
      if (gameColorsVariant3_ == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      LinearLayout leftDrawer_ = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer_ == null) {
        break missingId;
      }

      id = R.id.parent_container;
      RelativeLayout parentContainer_ = ViewBindings.findChildViewById(rootView, id);
      if (parentContainer_ == null) {
        break missingId;
      }

      // The cast target is Switch here; a view under this id of an unrelated type fails the
      // assignment with a ClassCastException rather than the missing-view error.
      id = R.id.preferences_time_limit;
      Switch preferencesTimeLimit_ = ViewBindings.findChildViewById(rootView, id);
      if (preferencesTimeLimit_ == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      FrameLayout progressBar_ = ViewBindings.findChildViewById(rootView, id);
      if (progressBar_ == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar_ = ViewBindings.findChildViewById(rootView, id);
      if (toolbar_ == null) {
        break missingId;
      }

      // Runs only after all fifteen ids were found.
      return new ActivityGameColorsBinding((LinearLayout) rootView,
          drawerLayout_, gameColorsButtonBlock_, gameColorsGiveTheCue_, gameColorsQuestion_,
          gameColorsQuestionHint_, gameColorsResultHint_, gameColorsScore_, gameColorsVariant1_,
          gameColorsVariant2_, gameColorsVariant3_, leftDrawer_, parentContainer_,
          preferencesTimeLimit_, progressBar_, toolbar_);
    }
    // Example: if game_colors_score is the first id not found, the message ends with
    // id/game_colors_score in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
