/*
 * Builds the settings screen. It wires the toolbar and the back key to return to MainActivity,
 * binds the language radio buttons and the vibration switch to stored settings, and shows the app
 * version. It also offers a remove-ads purchase and the ad consent controls. A BillingManager is
 * created only when the no_ads flag is unset, and it reports back through the BillingHandler
 * callbacks below. Those callbacks either show the buy button with a price or hide it behind a
 * status message, while the consent status decides whether the ads block appears at all.
 */
package com.valnezo.mind;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentStatus;
import com.valnezo.mind.billing.BillingHandler;
import com.valnezo.mind.billing.BillingManager;
import com.valnezo.mind.billing.BillingStatus;
import com.valnezo.mind.common.consent.ConsentRequesterFactory;
import com.valnezo.mind.enums.Locales;
import com.valnezo.mind.games.anagrams.AnagramsActivity;
import com.valnezo.mind.games.anagrams.AnagramsPreferences;
import com.valnezo.mind.games.colors.ColorsActivity;
import com.valnezo.mind.games.colors.ColorsPreferences;
import com.valnezo.mind.games.numbers.NumbersActivity;
import com.valnezo.mind.games.rotation.RotationActivity;
import com.valnezo.mind.games.rotation.RotationPreferences;
import com.valnezo.mind.games.rotationPlus.RotationPlusActivity;
import com.valnezo.mind.games.shulte.SchulteActivity;

/**
 * Acts as its own BillingHandler, so the BillingManager it creates calls back into this instance
 * with price, ownership and purchase results.
 */
public class SettingsActivity extends BaseActivity implements BillingHandler {
    /**
     * Assigned only when the consent status at creation is not UNKNOWN; updateAdsOptionText writes
     * to it.
     */
    private TextView mAdsOptionText;
    /**
     * Stays null when the no_ads flag was already set at creation, which is why onDestroy checks
     * it before releasing.
     */
    private BillingManager mBillingManager;
    private Button mPurchaseRemoveAdsBtn;
    private TextView mPurchaseRemoveAdsComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // The toolbar up arrow and the system back key both go through backToHome instead of
        // simply finishing this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToHome();
            }
        });

        // The checked button follows the locale string in the loaded resources; any value other
        // than the Russian locale string, compared ignoring case, selects English.
        String locale = getResources().getString(R.string.locale);
        final RadioButton radioLangEng = findViewById(R.id.settings_pref_lang_eng);
        final RadioButton radioLangRus = findViewById(R.id.settings_pref_lang_rus);
        if (Locales.RUS.getLocaleString().equalsIgnoreCase(locale)) {
            radioLangRus.setChecked(true);
        } else {
            radioLangEng.setChecked(true);
        }

        // The listener is attached after the initial setChecked call, so preselecting a button at
        // startup neither saves a language nor fires an event.
        RadioGroup radioGroup = findViewById(R.id.settings_pref_lang);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
                if (checkedId == R.id.settings_pref_lang_eng) {
                    saveLangToPreferences(Locales.ENG, SettingsActivity.class);
                    fireEventNonActivity("lang_settings_en");
                } else if (checkedId == R.id.settings_pref_lang_rus) {
                    saveLangToPreferences(Locales.RUS, SettingsActivity.class);
                    fireEventNonActivity("lang_settings_ru");
                }
            }
        });

        // Vibration counts as on when nothing was stored yet; as with the language group, the
        // listener is added after setChecked so restoring the state does not write it back.
        boolean vibration = mAppSettings.getBoolean(VIBRATION, true);
        Switch vibrationSwitch = findViewById(R.id.settings_pref_vibration);
        vibrationSwitch.setChecked(vibration);

        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final SharedPreferences.Editor edit = mAppSettings.edit();
                edit.putBoolean(VIBRATION, isChecked);
                edit.apply();
                // The event name carries the new state, e.g. turning the switch off gives
                // vibration_false.
                fireEventNonActivity("vibration_" + isChecked);
            }
        });

        // fill app version
        String versionName;
        // Any failure while reading the package info is logged, and the label falls back to the
        // literal text stable.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("Settings", "unable to get version", e);
            versionName = "stable";
        }
        ((TextView) findViewById(R.id.app_version)).setText(versionName);

        // prepare billing manager to work with no_ads option
        mPurchaseRemoveAdsBtn = findViewById(R.id.purchase_remove_ads);
        mPurchaseRemoveAdsComment = findViewById(R.id.purchase_remove_ads_comment);

        // already bought this item
        if (mAppSettings.getBoolean("no_ads", false)) {
            // With the flag already stored, no billing connection is opened: the button is hidden
            // and the already-bought message is shown.
            unableToMakePurchase(R.string.activity_settings_remove_ads_already_bought);
        } else {
            // The manager connects asynchronously and answers later through onBillingResponse or
            // onBillingError.
            mBillingManager = new BillingManager(this, this);
        }

        // fill privacy policy
        ((TextView) findViewById(R.id.privacy_link)).setText("https://privacy.example");

        // ads settings
        ConsentStatus status = getConsentStatus();
        // With UNKNOWN consent the whole ads settings block is hidden and mAdsOptionText stays
        // null; otherwise the current status is shown at once.
        if (status == ConsentStatus.UNKNOWN) {
            findViewById(R.id.ads_settings_block).setVisibility(View.GONE);
        } else {
            mAdsOptionText = findViewById(R.id.ads_option_value_text);
            updateAdsOptionText(status);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection only if one was created in onCreate.
        if (mBillingManager != null) {
            mBillingManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        backToHome();
    }

    /**
     * Asks for confirmation first; the negative button has no listener, so it only dismisses the
     * dialog.
     */
    public void resetProgress(View view) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.activity_settings_reset_progress)
                .setMessage(R.string.activity_settings_reset_confirm)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resetProgressConfirmed();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Resets each game's stored value: the duration-based games go back to their INIT_DURATION
     * constant and the score-based ones to 0. The event is fired before these writes.
     */
    private void resetProgressConfirmed() {
        fireEventNonActivity("reset_progress");
        ColorsActivity.updatePreferenceDuration(this, ColorsPreferences.INIT_DURATION);
        AnagramsActivity.updatePreferenceDuration(this, AnagramsPreferences.INIT_DURATION);
        NumbersActivity.updatePreferenceScore(this, 0);
        SchulteActivity.updatePreferenceScore(this, 0);
        RotationActivity.updatePreferenceDuration(this, RotationPreferences.INIT_DURATION);
        RotationPlusActivity.updatePreferenceScore(this, 0);
    }

    private void backToHome() {
        final Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it, this
        // one included, are removed instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Marks purchase_in_progress before launching the billing flow; the outcome arrives later in
     * onPurchaseUpdated or onPurchaseError. Relies on mBillingManager, which exists only when
     * no_ads was unset at creation.
     */
    public void purchaseRemoveAds(View view) {
        final SharedPreferences.Editor edit = mAppSettings.edit();
        edit.putBoolean("purchase_in_progress", true);
        edit.apply();
        fireEventNonActivity("billing_before_buy");
        mBillingManager.makePurchase();
    }

    /**
     * Swaps the buy button for a message: the button is hidden and the comment is shown with the
     * given string resource.
     */
    private void unableToMakePurchase(int messageId) {
        mPurchaseRemoveAdsComment.setText(messageId);
        mPurchaseRemoveAdsBtn.setVisibility(View.GONE);
        mPurchaseRemoveAdsComment.setVisibility(View.VISIBLE);
    }

    /**
     * Inverse of unableToMakePurchase: enables and shows the button with the price formatted into
     * its label, and hides the comment.
     */
    private void prepareBuyButton(String price) {
        mPurchaseRemoveAdsBtn.setEnabled(true);
        mPurchaseRemoveAdsBtn.setText(getString(R.string.activity_settings_remove_ads_buy, price));
        mPurchaseRemoveAdsBtn.setVisibility(View.VISIBLE);
        mPurchaseRemoveAdsComment.setVisibility(View.GONE);
    }

    @Override
    public void onBillingError(String errorMessage) {
        // Reached for connection, product lookup and history failures. The user sees the generic
        // error text, while the reason string, e.g. connection_3, goes only into the event.
        unableToMakePurchase(R.string.activity_settings_remove_ads_error);
        fireEventNonActivity("billing_onBillingError", "reason", errorMessage);
    }

    @Override
    public void onBillingResponse(final BillingStatus response) {
        // View changes are posted to the UI thread before anything is touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A status without a price shows the error text. For a bought item the button is
                // hidden, and if the local flag is not set yet it is recorded with markAsBought,
                // so a purchase found in history but missing locally is picked up here.
                if (response.isRemoveAdsValid()) {
                    if (response.getRemoveAdsBought()) {
                        unableToMakePurchase(R.string.activity_settings_remove_ads_already_bought);
                        if (!mAppSettings.getBoolean("no_ads", false)) {
                            markAsBought();
                        }
                    } else {
                        prepareBuyButton(response.getRemoveAdsPrice());
                    }
                } else {
                    unableToMakePurchase(R.string.activity_settings_remove_ads_error);
                    fireEventNonActivity("billing_adsNotValid");
                }
            }
        });
    }

    @Override
    public void onPurchaseUpdated() {
        // Runs once for each purchased matching item in an update: records it, shows the thank-you
        // message and logs success.
        markAsBought();
        unableToMakePurchase(R.string.activity_settings_remove_ads_thank_you);
        fireEventNonActivity("billing_buy_success");
    }

    @Override
    public void onPurchaseError(int responseCode) {
        // Only logs, with the code appended (code 1 gives billing_error_1); the buy button is left
        // as it was.
        fireEventNonActivity("billing_error_" + responseCode);
    }

    @Override
    public void onConsentReceived(ConsentStatus status) {
        // Refreshes the label with the status reported to this activity.
        updateAdsOptionText(status);
    }

    public void changeConsentStatus(View view) {
        ConsentRequesterFactory.createConsentRequester(this).loadForm(true);
    }

    public void openPrivacyPage(View view) {
        // Opens the privacy policy address in whatever app handles ACTION_VIEW for it.
        Intent cIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://privacy.example"));

        startActivity(cIntent);
    }

    private void updateAdsOptionText(final ConsentStatus status) {
        // Only NON_PERSONALIZED maps to the non-personalized label; every other status, UNKNOWN
        // included, shows personalized.
        mAdsOptionText.setText(status == ConsentStatus.NON_PERSONALIZED
                ? R.string.activity_settings_ads_non_personalized
                : R.string.activity_settings_ads_personalized);
    }
}
