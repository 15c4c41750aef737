/*
 * Runs consent through the User Messaging Platform. requestConsent fetches consent info and stores
 * it in mUmpConsentInformation, which loadForm needs before it can do anything. loadForm loads a
 * form and shows it only when the user changed preferences or consent is REQUIRED.
 */
package com.valnezo.mind.common.consent;

import android.content.Context;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.valnezo.mind.BaseActivity;

public class UmpConsentRequester extends ConsentRequester {

    /**
     * Set only by requestConsent; until then loadForm logs and returns.
     */
    private ConsentInformation mUmpConsentInformation;

    public UmpConsentRequester(BaseActivity consentActivity) {
        super(consentActivity);
    }

    @Override
    public void requestConsent(boolean showImmediately) {
        // Google Ads Consent Management Platform Used
        Log.i(TAG, "Request consent" + (showImmediately ? " and show it" : ""));
        Context context = consentActivity.getApplicationContext();

        ConsentRequestParameters params;
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();

        // EEA debug geography and hashed test device ids make the test devices get the EEA consent
        // flow.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(context)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("E7C0FD0E45340935CC2D27BF38928792")
            .addTestDeviceHashedId("66447211707726065934790A4A215FE1")
            .build();

        paramsBuilder.setConsentDebugSettings(debugSettings);

        params = paramsBuilder.build();

        mUmpConsentInformation = UserMessagingPlatform.getConsentInformation(context);
        // The activity is told only when a form is available, with a null status; with no form
        // available nothing is reported, and a failure is only logged.
        mUmpConsentInformation.requestConsentInfoUpdate(consentActivity, params, () -> {
            Log.i(TAG, "Request consent received");
            if (mUmpConsentInformation.isConsentFormAvailable()) {
                // Automatically show consent form if needed
                if (showImmediately) {
                    // Passes false, so the form is shown only when the status is REQUIRED.
                    loadForm(false);
                }

                consentActivity.onConsentReceived(null);
            }
        }, (FormError error) -> {
            Log.e(TAG, "onConsentInfoUpdateFailure " + error.getMessage());
        });
    }

    @Override
    public void loadForm(boolean userPreferencesChanged) {
        Log.i(TAG, "Load consent form and show it");
        if (mUmpConsentInformation == null) {
            Log.e(TAG, "ConsentInformation is not received");
            return;
        }

        UserMessagingPlatform.loadConsentForm(consentActivity.getApplicationContext(), (ConsentForm consentForm) -> {
            // For example, true shows the form even when consent is already obtained; false with
            // NOT_REQUIRED loads the form but never shows it.
            if (userPreferencesChanged || mUmpConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                consentForm.show(consentActivity, (FormError e) -> {
                    // The dismissal callback gets a null error when the form closes normally, so
                    // only real errors are logged.
                    if (e != null) {
                        Log.e(TAG, "onConsentFormLoadFailure " + e.getMessage());
                    }
                });
            }
        }, (FormError error) -> {
            Log.e(TAG, "onConsentFormLoadFailure " + error.getMessage());
        });
    }
}
