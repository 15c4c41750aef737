/*
 * Binds the views of the activity_main layout to typed final fields, so callers reach them without
 * casts or repeated lookups. Callers either use one of the two inflate methods, both of which end
 * in bind, or pass an already inflated root straight to bind. bind looks up each required child by
 * id in a fixed order and builds the object only when all 18 are found. Otherwise it throws a
 * NullPointerException naming the first missing id. The object holds no state beyond these view
 * references, which are final and never change after construction.
 */
package com.valnezo.mind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnezo.mind.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The inflated root is kept private and exposed only through getRoot; bind casts it to
   * LinearLayout, so the layout's top view must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gamesBlock;

  @NonNull
  public final TextView mainGameAnagramScore;

  @NonNull
  public final TextView mainGameColorsScore;

  @NonNull
  public final TextView mainGameNumbersScore;

  @NonNull
  public final TextView mainGameRotationPlusScore;

  @NonNull
  public final TextView mainGameRotationScore;

  @NonNull
  public final TextView mainGameShulteScore;

  @NonNull
  public final LinearLayout mainGameTypeAnagrams;

  @NonNull
  public final LinearLayout mainGameTypeColors;

  @NonNull
  public final LinearLayout mainGameTypeFly;

  @NonNull
  public final LinearLayout mainGameTypeNumbers;

  @NonNull
  public final LinearLayout mainGameTypeRotation;

  @NonNull
  public final LinearLayout mainGameTypeRotationPlus;

  @NonNull
  public final LinearLayout mainGameTypeShulte;

  @NonNull
  public final RatingBar mainRateBar;

  @NonNull
  public final Button mainRateSubmit;

  @NonNull
  public final LinearLayout rateBlock;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before any field is set.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout gamesBlock,
      @NonNull TextView mainGameAnagramScore, @NonNull TextView mainGameColorsScore,
      @NonNull TextView mainGameNumbersScore, @NonNull TextView mainGameRotationPlusScore,
      @NonNull TextView mainGameRotationScore, @NonNull TextView mainGameShulteScore,
      @NonNull LinearLayout mainGameTypeAnagrams, @NonNull LinearLayout mainGameTypeColors,
      @NonNull LinearLayout mainGameTypeFly, @NonNull LinearLayout mainGameTypeNumbers,
      @NonNull LinearLayout mainGameTypeRotation, @NonNull LinearLayout mainGameTypeRotationPlus,
      @NonNull LinearLayout mainGameTypeShulte, @NonNull RatingBar mainRateBar,
      @NonNull Button mainRateSubmit, @NonNull LinearLayout rateBlock, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.gamesBlock = gamesBlock;
    this.mainGameAnagramScore = mainGameAnagramScore;
    this.mainGameColorsScore = mainGameColorsScore;
    this.mainGameNumbersScore = mainGameNumbersScore;
    this.mainGameRotationPlusScore = mainGameRotationPlusScore;
    this.mainGameRotationScore = mainGameRotationScore;
    this.mainGameShulteScore = mainGameShulteScore;
    this.mainGameTypeAnagrams = mainGameTypeAnagrams;
    this.mainGameTypeColors = mainGameTypeColors;
    this.mainGameTypeFly = mainGameTypeFly;
    this.mainGameTypeNumbers = mainGameTypeNumbers;
    this.mainGameTypeRotation = mainGameTypeRotation;
    this.mainGameTypeRotationPlus = mainGameTypeRotationPlus;
    this.mainGameTypeShulte = mainGameTypeShulte;
    this.mainRateBar = mainRateBar;
    this.mainRateSubmit = mainRateSubmit;
    this.rateBlock = rateBlock;
    this.toolbar = toolbar;
  }

  /**
   * Returns the exact view that was passed to bind, so a caller can place the whole layout on
   * screen through this one reference.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; with a null parent the inflater
   * cannot apply parent-specific layout params to the root.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off so the inflater returns the layout's own root rather
    // than parent; parent is still passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Requesting attachment requires a non-null parent because addView is called on it; attaching
    // before bind does not change what the lookups see, since they search below root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // The lookups run in a fixed order and stop at the first failure, so only the earliest missing
    // id in this sequence is reported; for example, a layout lacking both main_rate_bar and
    // toolbar reports main_rate_bar, the 15th of the 18 lookups.
    missingId: {
      id = R.id.games_block;
      // ViewBindings.findChildViewById searches beneath rootView rather than matching rootView
      // itself, and the declared variable type must match the view's class in the layout, or the
      // assignment throws ClassCastException.
      LinearLayout gamesBlock = ViewBindings.findChildViewById(rootView, id);
      if (gamesBlock == null) {
        break missingId;
      }

      id = R.id.main_game_anagram_score;
      TextView mainGameAnagramScore = ViewBindings.findChildViewById(rootView, id);
      if (mainGameAnagramScore == null) {
        break missingId;
      }

      id = R.id.main_game_colors_score;
      TextView mainGameColorsScore = ViewBindings.findChildViewById(rootView, id);
      if (mainGameColorsScore == null) {
        break missingId;
      }

      id = R.id.main_game_numbers_score;
      TextView mainGameNumbersScore = ViewBindings.findChildViewById(rootView, id);
      if (mainGameNumbersScore == null) {
        break missingId;
      }

      id = R.id.main_game_rotation_plus_score;
      TextView mainGameRotationPlusScore = ViewBindings.findChildViewById(rootView, id);
      if (mainGameRotationPlusScore == null) {
        break missingId;
      }

      id = R.id.main_game_rotation_score;
      TextView mainGameRotationScore = ViewBindings.findChildViewById(rootView, id);
      if (mainGameRotationScore == null) {
        break missingId;
      }

      id = R.id.main_game_shulte_score;
      TextView mainGameShulteScore = ViewBindings.findChildViewById(rootView, id);
      if (mainGameShulteScore == null) {
        break missingId;
      }

      id = R.id.main_game_type_anagrams;
      LinearLayout mainGameTypeAnagrams = ViewBindings.findChildViewById(rootView, id);
      if (mainGameTypeAnagrams == null) {
        break missingId;
      }

      id = R.id.main_game_type_colors;
      LinearLayout mainGameTypeColors = ViewBindings.findChildViewById(rootView, id);
      if (mainGameTypeColors == null) {
        break missingId;
      }

      id = R.id.main_game_type_fly;
      LinearLayout mainGameTypeFly = ViewBindings.findChildViewById(rootView, id);
      if (mainGameTypeFly == null) {
        break missingId;
      }

      id = R.id.main_game_type_numbers;
      LinearLayout mainGameTypeNumbers = ViewBindings.findChildViewById(rootView, id);
      if (mainGameTypeNumbers == null) {
        break missingId;
      }

      id = R.id.main_game_type_rotation;
      LinearLayout mainGameTypeRotation = ViewBindings.findChildViewById(rootView, id);
      if (mainGameTypeRotation == null) {
        break missingId;
      }

      id = R.id.main_game_type_rotation_plus;
      LinearLayout mainGameTypeRotationPlus = ViewBindings.findChildViewById(rootView, id);
      if (mainGameTypeRotationPlus == null) {
        break missingId;
      }

      id = R.id.main_game_type_shulte;
      LinearLayout mainGameTypeShulte = ViewBindings.findChildViewById(rootView, id);
      if (mainGameTypeShulte == null) {
        break missingId;
      }

      id = R.id.main_rate_bar;
      RatingBar mainRateBar = ViewBindings.findChildViewById(rootView, id);
      if (mainRateBar == null) {
        break missingId;
      }

      id = R.id.main_rate_submit;
      Button mainRateSubmit = ViewBindings.findChildViewById(rootView, id);
      if (mainRateSubmit == null) {
        break missingId;
      }

      id = R.id.rate_block;
      LinearLayout rateBlock = ViewBindings.findChildViewById(rootView, id);
      if (rateBlock == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 18 lookups returned non-null; the cast needs the root given to bind
      // to be a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, gamesBlock, mainGameAnagramScore,
          mainGameColorsScore, mainGameNumbersScore, mainGameRotationPlusScore,
          mainGameRotationScore, mainGameShulteScore, mainGameTypeAnagrams, mainGameTypeColors,
          mainGameTypeFly, mainGameTypeNumbers, mainGameTypeRotation, mainGameTypeRotationPlus,
          mainGameTypeShulte, mainRateBar, mainRateSubmit, rateBlock, toolbar);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into a
    // full name such as com.valnezo.mind:id/toolbar for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
