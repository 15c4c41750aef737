/*
 * Binds the views of the activity_settings layout to typed final fields, using the same path as
 * the main screen: both inflate methods end in bind. bind looks up 12 required children by id and
 * builds the object only if each one is found. A missing child stops the lookups at once and
 * raises a NullPointerException naming its id, so a partly bound object is never returned. The
 * language radio group and each of its two radio buttons are looked up separately, which gives
 * callers a direct handle to every one of them.
 */
package com.valnezo.mind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valnezo.mind.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The root of the inflated settings layout; bind casts it to LinearLayout, which getRoot then
   * returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button adsOptionChangeBtn;

  @NonNull
  public final TextView adsOptionValueText;

  @NonNull
  public final LinearLayout adsSettingsBlock;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final Button purchaseRemoveAds;

  @NonNull
  public final TextView purchaseRemoveAdsComment;

  @NonNull
  public final RadioGroup settingsPrefLang;

  @NonNull
  public final RadioButton settingsPrefLangEng;

  @NonNull
  public final RadioButton settingsPrefLangRus;

  @NonNull
  public final Switch settingsPrefVibration;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after confirming that all 12 child views exist.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button adsOptionChangeBtn, @NonNull TextView adsOptionValueText,
      @NonNull LinearLayout adsSettingsBlock, @NonNull TextView appVersion,
      @NonNull TextView privacyLink, @NonNull Button purchaseRemoveAds,
      @NonNull TextView purchaseRemoveAdsComment, @NonNull RadioGroup settingsPrefLang,
      @NonNull RadioButton settingsPrefLangEng, @NonNull RadioButton settingsPrefLangRus,
      @NonNull Switch settingsPrefVibration, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adsOptionChangeBtn = adsOptionChangeBtn;
    this.adsOptionValueText = adsOptionValueText;
    this.adsSettingsBlock = adsSettingsBlock;
    this.appVersion = appVersion;
    this.privacyLink = privacyLink;
    this.purchaseRemoveAds = purchaseRemoveAds;
    this.purchaseRemoveAdsComment = purchaseRemoveAdsComment;
    this.settingsPrefLang = settingsPrefLang;
    this.settingsPrefLangEng = settingsPrefLangEng;
    this.settingsPrefLangRus = settingsPrefLangRus;
    this.settingsPrefVibration = settingsPrefVibration;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the lines below so the inflater returns the layout root itself, while
    // parent still supplies fitting layout params.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // The order of lookups fixes which id is reported; for example, if the layout lacks
    // privacy_link, the first four lookups succeed, id is left at R.id.privacy_link, and the error
    // names that id.
    missingId: {
      id = R.id.ads_option_change_btn;
      Button adsOptionChangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (adsOptionChangeBtn == null) {
        break missingId;
      }

      id = R.id.ads_option_value_text;
      TextView adsOptionValueText = ViewBindings.findChildViewById(rootView, id);
      if (adsOptionValueText == null) {
        break missingId;
      }

      id = R.id.ads_settings_block;
      LinearLayout adsSettingsBlock = ViewBindings.findChildViewById(rootView, id);
      if (adsSettingsBlock == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.privacy_link;
      TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.purchase_remove_ads;
      Button purchaseRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (purchaseRemoveAds == null) {
        break missingId;
      }

      id = R.id.purchase_remove_ads_comment;
      TextView purchaseRemoveAdsComment = ViewBindings.findChildViewById(rootView, id);
      if (purchaseRemoveAdsComment == null) {
        break missingId;
      }

      id = R.id.settings_pref_lang;
      // The group and its two buttons are each required on their own; the buttons are found by
      // searching from rootView like every other view, not from within the group.
      RadioGroup settingsPrefLang = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrefLang == null) {
        break missingId;
      }

      id = R.id.settings_pref_lang_eng;
      RadioButton settingsPrefLangEng = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrefLangEng == null) {
        break missingId;
      }

      id = R.id.settings_pref_lang_rus;
      RadioButton settingsPrefLangRus = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrefLangRus == null) {
        break missingId;
      }

      id = R.id.settings_pref_vibration;
      // The field type is the platform android.widget.Switch, so the layout must declare that
      // class or a subclass of it; otherwise the assignment throws ClassCastException.
      Switch settingsPrefVibration = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrefVibration == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only with all 12 views present; the root passed in must be a LinearLayout for this
      // cast to pass.
      return new ActivitySettingsBinding((LinearLayout) rootView, adsOptionChangeBtn,
          adsOptionValueText, adsSettingsBlock, appVersion, privacyLink, purchaseRemoveAds,
          purchaseRemoveAdsComment, settingsPrefLang, settingsPrefLangEng, settingsPrefLangRus,
          settingsPrefVibration, toolbar);
    }
    // id holds the last id tried, and getResourceName turns it into a readable full resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
