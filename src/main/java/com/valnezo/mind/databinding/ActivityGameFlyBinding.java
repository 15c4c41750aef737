/*
 * Binds the activity_game_fly layout to twenty-two typed view fields plus its root. inflate
 * creates the view tree and delegates to bind, which fetches every required view by id in a fixed
 * sequence. Radio groups and each of their radio buttons are looked up separately, so the buttons
 * are held both as fields and as children of their groups. When all views are present, the private
 * constructor stores them. Otherwise, bind throws a NullPointerException naming the first id that
 * was not found.
 */
package com.valnezo.mind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnezo.mind.R;

/**
 * View binding for activity_game_fly.xml.
 */
public final class ActivityGameFlyBinding implements ViewBinding {

  /**
   * Root of the layout as given to bind, which requires it to be a LinearLayout.
   */
  private final LinearLayout rootView;

  public final DrawerLayout drawerLayout;

  public final ImageView gameFlyArrow;

  public final LinearLayout gameFlyGrid;

  public final RelativeLayout gameFlyGridWrapper;

  public final TextView gameFlyHint;

  public final TextView gameFlyHintFinished;

  public final TextView gameFlyHintResult;

  public final LinearLayout gameFlyHintRules;

  public final TextView gameFlyHintStarted;

  /**
   * Group for the fast, normal and slow speed buttons below; the group and each button have their
   * own ids and their own lookups.
   */
  public final RadioGroup gameFlyPrefSpeed;

  public final RadioButton gameFlyPrefSpeedFast;

  public final RadioButton gameFlyPrefSpeedNormal;

  public final RadioButton gameFlyPrefSpeedSlow;

  /**
   * Group for the 5, 10 and 15 turn buttons; bind checks the group and then the buttons in the
   * order 10, 15, 5.
   */
  public final RadioGroup gameFlyPrefTurns;

  public final RadioButton gameFlyPrefTurns10;

  public final RadioButton gameFlyPrefTurns15;

  public final RadioButton gameFlyPrefTurns5;

  public final Button gameFlyRetry;

  public final Button gameFlyStart;

  public final Button gameFlyStop;

  public final LinearLayout leftDrawer;

  public final Toolbar toolbar;

  /**
   * Takes the root and all twenty-two views in one fixed order. Only bind calls it, once every
   * argument has been checked for null, so the argument order here must match the call in bind.
   */
  private ActivityGameFlyBinding(LinearLayout rootView_, DrawerLayout drawerLayout_,
      ImageView gameFlyArrow_, LinearLayout gameFlyGrid_, RelativeLayout gameFlyGridWrapper_,
      TextView gameFlyHint_, TextView gameFlyHintFinished_, TextView gameFlyHintResult_,
      LinearLayout gameFlyHintRules_, TextView gameFlyHintStarted_, RadioGroup gameFlyPrefSpeed_,
      RadioButton gameFlyPrefSpeedFast_, RadioButton gameFlyPrefSpeedNormal_,
      RadioButton gameFlyPrefSpeedSlow_, RadioGroup gameFlyPrefTurns_,
      RadioButton gameFlyPrefTurns10_, RadioButton gameFlyPrefTurns15_,
      RadioButton gameFlyPrefTurns5_, Button gameFlyRetry_, Button gameFlyStart_,
      Button gameFlyStop_, LinearLayout leftDrawer_, Toolbar toolbar_) {
    rootView = rootView_;
    drawerLayout = drawerLayout_;
    gameFlyArrow = gameFlyArrow_;
    gameFlyGrid = gameFlyGrid_;
    gameFlyGridWrapper = gameFlyGridWrapper_;
    gameFlyHint = gameFlyHint_;
    gameFlyHintFinished = gameFlyHintFinished_;
    gameFlyHintResult = gameFlyHintResult_;
    gameFlyHintRules = gameFlyHintRules_;
    gameFlyHintStarted = gameFlyHintStarted_;
    gameFlyPrefSpeed = gameFlyPrefSpeed_;
    gameFlyPrefSpeedFast = gameFlyPrefSpeedFast_;
    gameFlyPrefSpeedNormal = gameFlyPrefSpeedNormal_;
    gameFlyPrefSpeedSlow = gameFlyPrefSpeedSlow_;
    gameFlyPrefTurns = gameFlyPrefTurns_;
    gameFlyPrefTurns10 = gameFlyPrefTurns10_;
    gameFlyPrefTurns15 = gameFlyPrefTurns15_;
    gameFlyPrefTurns5 = gameFlyPrefTurns5_;
    gameFlyRetry = gameFlyRetry_;
    gameFlyStart = gameFlyStart_;
    gameFlyStop = gameFlyStop_;
    leftDrawer = leftDrawer_;
    toolbar = toolbar_;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment; the caller adds getRoot to a hierarchy
   * itself.
   */
  @NonNull
  public static ActivityGameFlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameFlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false so the inflater returns this layout's root, which
    // bind requires. When a parent is given, it still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_game_fly, parent, false);
    // Attaching is done by hand after inflation; with attachToParent set to true, parent must not
    // be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameFlyBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path after the block can report it.
    int id;
    // The block ends either in the return or through a break from the first failed lookup. The
    // lookups run in a fixed order: if both game_fly_start and game_fly_stop are absent, only
    // game_fly_start is reported.
    missingId: {
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout_ == null) {
        break missingId;
      }

      id = R.id.game_fly_arrow;
      ImageView gameFlyArrow_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyArrow_ == null) {
        break missingId;
      }

      id = R.id.game_fly_grid;
      LinearLayout gameFlyGrid_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyGrid_ == null) {
        break missingId;
      }

      id = R.id.game_fly_grid_wrapper;
      RelativeLayout gameFlyGridWrapper_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyGridWrapper_ == null) {
        break missingId;
      }

      id = R.id.game_fly_hint;
      TextView gameFlyHint_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyHint_ == null) {
        break missingId;
      }

      id = R.id.game_fly_hint_finished;
      TextView gameFlyHintFinished_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyHintFinished_ == null) {
        break missingId;
      }

      id = R.id.game_fly_hint_result;
      TextView gameFlyHintResult_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyHintResult_ == null) {
        break missingId;
      }

      id = R.id.game_fly_hint_rules;
      LinearLayout gameFlyHintRules_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyHintRules_ == null) {
        break missingId;
      }

      id = R.id.game_fly_hint_started;
      TextView gameFlyHintStarted_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyHintStarted_ == null) {
        break missingId;
      }

      id = R.id.game_fly_pref_speed;
      RadioGroup gameFlyPrefSpeed_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyPrefSpeed_ == null) {
        break missingId;
      }

      id = R.id.game_fly_pref_speed_fast;
      RadioButton gameFlyPrefSpeedFast_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyPrefSpeedFast_ == null) {
        break missingId;
      }

      id = R.id.game_fly_pref_speed_normal;
      RadioButton gameFlyPrefSpeedNormal_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyPrefSpeedNormal_ == null) {
        break missingId;
      }

      id = R.id.game_fly_pref_speed_slow;
      RadioButton gameFlyPrefSpeedSlow_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyPrefSpeedSlow_ == null) {
        break missingId;
      }

      id = R.id.game_fly_pref_turns;
      RadioGroup gameFlyPrefTurns_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyPrefTurns_ == null) {
        break missingId;
      }

      // The buttons are checked in the order 10, 15, 5. If only the five-turn button is missing,
      // the two earlier lookups succeed and the error names game_fly_pref_turns_5.
      id = R.id.game_fly_pref_turns_10;
      RadioButton gameFlyPrefTurns10_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyPrefTurns10_ == null) {
        break missingId;
      }

      id = R.id.game_fly_pref_turns_15;
      RadioButton gameFlyPrefTurns15_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyPrefTurns15_ == null) {
        break missingId;
      }

      id = R.id.game_fly_pref_turns_5;
      RadioButton gameFlyPrefTurns5_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyPrefTurns5_ == null) {
        break missingId;
      }

      id = R.id.game_fly_retry;
      Button gameFlyRetry_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyRetry_ == null) {
        break missingId;
      }

      id = R.id.game_fly_start;
      Button gameFlyStart_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyStart_ == null) {
        break missingId;
      }

      id = R.id.game_fly_stop;
      Button gameFlyStop_ = ViewBindings.findChildViewById(rootView, id);
      if (gameFlyStop_ == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      LinearLayout leftDrawer_ = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer_ == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar_ = ViewBindings.findChildViewById(rootView, id);
      if (toolbar_ == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned views; the cast of rootView can still
      // fail if the root is not a LinearLayout.
      return new ActivityGameFlyBinding((LinearLayout) rootView, drawerLayout_, gameFlyArrow_,
          gameFlyGrid_, gameFlyGridWrapper_, gameFlyHint_, gameFlyHintFinished_, gameFlyHintResult_,
          gameFlyHintRules_, gameFlyHintStarted_, gameFlyPrefSpeed_, gameFlyPrefSpeedFast_,
          gameFlyPrefSpeedNormal_, gameFlyPrefSpeedSlow_, gameFlyPrefTurns_, gameFlyPrefTurns10_,
          gameFlyPrefTurns15_, gameFlyPrefTurns5_, gameFlyRetry_, gameFlyStart_, gameFlyStop_,
          leftDrawer_, toolbar_);
    }
    // getResourceName gives the full name of the failed id, in package:id/entry form, for example
    // ending in id/game_fly_arrow when the arrow is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
