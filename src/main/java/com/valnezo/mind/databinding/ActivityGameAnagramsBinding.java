/*
 * Gives typed access to the views of the activity_game_anagrams layout. A caller either uses
 * inflate, which inflates the layout and hands its root to bind, or calls bind on a root it
 * already has. bind looks up fifteen required views by id in a fixed order and passes them, with
 * the root, to the private constructor, which stores them in public final fields. If any lookup
 * finds nothing, no binding is built and a NullPointerException names the first missing id.
 */
package com.valnezo.mind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * View binding for activity_game_anagrams.xml.
 */
public final class ActivityGameAnagramsBinding implements ViewBinding {

  /**
   * Layout root returned by getRoot; bind casts whatever view it is given to LinearLayout, so a
   * root of another type fails there with a ClassCastException.
   */
  private final LinearLayout rootView;

  public final DrawerLayout drawerLayout;

  public final TextView hint;

  public final TextView hint2;

  public final SwitchMaterial preferencesTimeLimit;

  /**
   * This is the app's own ProgressBar from the views package, not the platform widget of the same
   * name.
   */
  public final ProgressBar progressBar;

  public final TextView question;

  public final ResultHintView resultHint;

  public final ScoreView score;

  public final LinearLayout section1;

  public final LinearLayout section2;

  public final Toolbar toolbar;

  public final Button variant1;

  public final Button variant2;

  public final Button variant3;

  public final Button variant4;

  /**
   * Only bind calls this, and only after every lookup returned a non-null view, so no field of a
   * built binding is ever null.
   */
  private ActivityGameAnagramsBinding(LinearLayout rootView_, DrawerLayout drawerLayout_,
                                      TextView hint_, TextView hint2_,
                                      SwitchMaterial preferencesTimeLimit_, ProgressBar progressBar_, TextView question_, ResultHintView resultHint_,
                                      ScoreView score_, LinearLayout section1_, LinearLayout section2_, Toolbar toolbar_, Button variant1_,
                                      Button variant2_, Button variant3_, Button variant4_) {
    rootView = rootView_;
    drawerLayout = drawerLayout_;
    hint = hint_;
    hint2 = hint2_;
    preferencesTimeLimit = preferencesTimeLimit_;
    progressBar = progressBar_;
    question = question_;
    resultHint = resultHint_;
    score = score_;
    section1 = section1_;
    section2 = section2_;
    toolbar = toolbar_;
    variant1 = variant1_;
    variant2 = variant2_;
    variant3 = variant3_;
    variant4 = variant4_;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place getRoot into a view tree
   * itself.
   */
  @NonNull
  public static ActivityGameAnagramsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameAnagramsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false so that the returned view is the
    // layout root, which bind needs. With true, the inflater would return the parent instead.
    // Passing the parent still lets it supply the root's layout params.
    View root = inflater.inflate(R.layout.activity_game_anagrams, parent, false);
    // Attaching is done by hand after inflation; parent must be non-null on this path or addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameAnagramsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id that was not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below and skips the
    // constructor. Since the checks run in this order, only the first absent id is reported; for
    // example, if both hint and score are missing, the message names hint.
    missingId: {
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout_ == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint_ = ViewBindings.findChildViewById(rootView, id);
      if (hint_ == null) {
        break missingId;
      }

      id = R.id.hint2;
      TextView hint2_ = ViewBindings.findChildViewById(rootView, id);
      if (hint2_ == null) {
        break missingId;
      }

      id = R.id.preferences_time_limit;
      SwitchMaterial preferencesTimeLimit_ = ViewBindings.findChildViewById(rootView, id);
      if (preferencesTimeLimit_ == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar_ = ViewBindings.findChildViewById(rootView, id);
      if (progressBar_ == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question_ = ViewBindings.findChildViewById(rootView, id);
      if (question_ == null) {
        break missingId;
      }

      id = R.id.result_hint;
      ResultHintView resultHint_ = ViewBindings.findChildViewById(rootView, id);
      if (resultHint_ == null) {
        break missingId;
      }

      id = R.id.score;
      ScoreView score_ = ViewBindings.findChildViewById(rootView, id);
      if (score_ == null) {
        break missingId;
      }

      id = R.id.section_1;
      LinearLayout section1_ = ViewBindings.findChildViewById(rootView, id);
      if (section1_ == null) {
        break missingId;
      }

      id = R.id.section_2;
      LinearLayout section2_ = ViewBindings.findChildViewById(rootView, id);
      if (section2_ == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar_ = ViewBindings.findChildViewById(rootView, id);
      if (toolbar_ == null) {
        break missingId;
      }

      id = R.id.variant_1;
      Button variant1_ = ViewBindings.findChildViewById(rootView, id);
      if (variant1_ == null) {
        break missingId;
      }

      id = R.id.variant_2;
      Button variant2_ = ViewBindings.findChildViewById(rootView, id);
      if (variant2_ == null) {
        break missingId;
      }

      id = R.id.variant_3;
      Button variant3_ = ViewBindings.findChildViewById(rootView, id);
      if (variant3_ == null) {
        break missingId;
      }

      id = R.id.variant_4;
      Button variant4_ = ViewBindings.findChildViewById(rootView, id);
      if (variant4_ == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded.
      return new ActivityGameAnagramsBinding((LinearLayout) rootView, drawerLayout_, hint_, hint2_,
          preferencesTimeLimit_, progressBar_, question_, resultHint_, score_, section1_,
              section2_, toolbar_, variant1_, variant2_, variant3_, variant4_);
    }
    // Turns the numeric id into its full resource name for the message, in the form
    // package:id/entry, for example ending in id/question when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
