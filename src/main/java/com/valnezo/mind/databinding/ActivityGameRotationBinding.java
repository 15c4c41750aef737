/*
 * Binds the activity_game_rotation layout, exposing a LinearLayout root and thirteen required
 * descendants through public final fields. Among them are a DrawerLayout, three grid containers,
 * yes and no buttons, a time-limit switch, and the app's own ProgressBar, ResultHintView and
 * ScoreView. Both inflate overloads funnel into bind, which fetches each view by id and throws at
 * the first one that is absent. Otherwise bind builds the binding through the private constructor.
 * The fields are set once, so a binding always refers to the views found when bind ran.
 */
package com.valnezo.mind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valnezo.mind.R;
import com.valnezo.mind.views.ProgressBar;
import com.valnezo.mind.views.ResultHintView;
import com.valnezo.mind.views.ScoreView;

public final class ActivityGameRotationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout gridLeft;

  @NonNull
  public final LinearLayout gridRight;

  @NonNull
  public final LinearLayout gridsContainer;

  @NonNull
  public final RelativeLayout headerLine;

  @NonNull
  public final Button no;

  /**
   * A SwitchMaterial here, while the rotation-plus binding maps the same preferences_time_limit id
   * to a platform Switch.
   */
  @NonNull
  public final SwitchMaterial preferencesTimeLimit;

  /**
   * Typed as com.valnezo.mind.views.ProgressBar rather than the platform widget, so only that
   * class's members are reachable through this field.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView question;

  @NonNull
  public final ResultHintView resultHint;

  @NonNull
  public final ScoreView score;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button yes;

  /**
   * Only bind calls this constructor, and only after every argument was checked non-null.
   */
  private ActivityGameRotationBinding(@NonNull LinearLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout gridLeft,
      @NonNull LinearLayout gridRight, @NonNull LinearLayout gridsContainer,
      @NonNull RelativeLayout headerLine, @NonNull Button no,
      @NonNull SwitchMaterial preferencesTimeLimit, @NonNull ProgressBar progressBar,
      @NonNull TextView question, @NonNull ResultHintView resultHint, @NonNull ScoreView score,
      @NonNull Toolbar toolbar, @NonNull Button yes) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.gridLeft = gridLeft;
    this.gridRight = gridRight;
    this.gridsContainer = gridsContainer;
    this.headerLine = headerLine;
    this.no = no;
    this.preferencesTimeLimit = preferencesTimeLimit;
    this.progressBar = progressBar;
    this.question = question;
    this.resultHint = resultHint;
    this.score = score;
    this.toolbar = toolbar;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameRotationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameRotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout's own root, which bind
    // needs. Attaching happens through addView, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_game_rotation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameRotationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path. Lookups run in the
    // order below, so if both no and yes are missing, the exception names no because it is checked
    // first.
    missingId: {
      // The DrawerLayout sits below the root. The root itself is cast to LinearLayout at the end,
      // so a layout whose top element were the drawer would fail that cast.
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.gridLeft;
      LinearLayout gridLeft = ViewBindings.findChildViewById(rootView, id);
      if (gridLeft == null) {
        break missingId;
      }

      id = R.id.gridRight;
      LinearLayout gridRight = ViewBindings.findChildViewById(rootView, id);
      if (gridRight == null) {
        break missingId;
      }

      id = R.id.gridsContainer;
      LinearLayout gridsContainer = ViewBindings.findChildViewById(rootView, id);
      if (gridsContainer == null) {
        break missingId;
      }

      id = R.id.headerLine;
      RelativeLayout headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.no;
      Button no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.preferences_time_limit;
      SwitchMaterial preferencesTimeLimit = ViewBindings.findChildViewById(rootView, id);
      if (preferencesTimeLimit == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.result_hint;
      ResultHintView resultHint = ViewBindings.findChildViewById(rootView, id);
      if (resultHint == null) {
        break missingId;
      }

      id = R.id.score;
      ScoreView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.yes;
      Button yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. A root that is not a
      // LinearLayout throws ClassCastException here instead of the NullPointerException below.
      return new ActivityGameRotationBinding((LinearLayout) rootView, drawerLayout, gridLeft,
          gridRight, gridsContainer, headerLine, no, preferencesTimeLimit, progressBar, question,
          resultHint, score, toolbar, yes);
    }
    // getResourceName yields the package:type/entry form. For example, if progress_bar is missing,
    // the message ends in id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
