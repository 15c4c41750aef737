/*
 * Holds typed references to the views of the activity_game_numbers layout: its LinearLayout root
 * and eight required children. Callers can inflate the layout through either inflate overload or
 * pass an inflated root to bind. Both routes end in bind, which resolves every child once and
 * hands them to the private constructor. After that the public final fields give direct access
 * without further lookups, and getRoot returns the LinearLayout to install as content.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnezo.mind.R;
import com.valnezo.mind.views.ResultHintView;
import com.valnezo.mind.views.ScoreView;

public final class ActivityGameNumbersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button done;

  @NonNull
  public final LinearLayout grid;

  @NonNull
  public final ResultHintView resultHint;

  @NonNull
  public final Button retry;

  @NonNull
  public final TextView rules;

  @NonNull
  public final ScoreView score;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button verify;

  private ActivityGameNumbersBinding(@NonNull LinearLayout rootView, @NonNull Button done,
      @NonNull LinearLayout grid, @NonNull ResultHintView resultHint, @NonNull Button retry,
      @NonNull TextView rules, @NonNull ScoreView score, @NonNull Toolbar toolbar,
      @NonNull Button verify) {
    this.rootView = rootView;
    this.done = done;
    this.grid = grid;
    this.resultHint = resultHint;
    this.retry = retry;
    this.rules = rules;
    this.score = score;
    this.toolbar = toolbar;
    this.verify = verify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameNumbersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent gives a root with no layout params from a container and leaves it
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameNumbersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately below, so when attachToParent is true the parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_game_numbers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameNumbersBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is written before each lookup, so after a break it still holds the id whose lookup
    // returned null. For example, if grid is absent, id equals R.id.grid when control reaches the
    // exception.
    missingId: {
      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.grid;
      LinearLayout grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.result_hint;
      ResultHintView resultHint = ViewBindings.findChildViewById(rootView, id);
      if (resultHint == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.rules;
      TextView rules = ViewBindings.findChildViewById(rootView, id);
      if (rules == null) {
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

      id = R.id.verify;
      Button verify = ViewBindings.findChildViewById(rootView, id);
      if (verify == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The cast assumes the supplied root
      // is a LinearLayout; any other view type throws ClassCastException here instead of the
      // NullPointerException below.
      return new ActivityGameNumbersBinding((LinearLayout) rootView, done, grid, resultHint, retry,
          rules, score, toolbar, verify);
    }
    // getResourceName returns the full package:type/entry form, so the message names the exact id
    // entry that was absent rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
