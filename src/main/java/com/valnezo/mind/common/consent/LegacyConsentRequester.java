/*
 * Requests consent info through the older Consent SDK, with EEA debug geography and test devices
 * set. A consent form is loaded when the status comes back unknown and the caller asked for one,
 * or whenever the update fails. Known statuses from the update or from the closed form are passed
 * to the activity. formShown limits each instance to a single form.
 */
package com.valnezo.mind.common.consent;

import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.valnezo.mind.BaseActivity;

import java.net.MalformedURLException;
import java.net.URL;

public class LegacyConsentRequester extends ConsentRequester {

	private ConsentForm form;
	/**
	 * Set before the form loads, so a later loadForm on this instance returns early even if the
	 * first form never showed.
	 */
	private boolean formShown;

	protected LegacyConsentRequester(BaseActivity consentActivity) {
		super(consentActivity);
	}

	/**
	 * @param loadForm true if form should be loaded
	 */
	@Override
	public void requestConsent(final boolean loadForm) {
		ConsentInformation consentInformation = ConsentInformation.getInstance(consentActivity.getApplicationContext());

		// Forces EEA treatment for the test devices, so the consent flow runs for them.
		consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
		String[] publisherIds = {"pub-0000000000000000"};

		consentInformation.addTestDevice("E7C0FD0E45340935CC2D27BF38928792");
		consentInformation.addTestDevice("0FC4FCFE9683AB97976AB1786C8D4A99");
		consentInformation.addTestDevice("5B0BFFFD461C7E70DE1310EF2C235D97");
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				updateConsentStatus(consentStatus);
				// A known status is only forwarded; the form appears only for UNKNOWN when the
				// caller passed true.
				if (consentStatus == ConsentStatus.UNKNOWN && loadForm) {
					loadForm(true);
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				Log.w(TAG, errorDescription == null ? "Got empty error" : errorDescription);
				// On a failed update the form is loaded whatever the caller's loadForm argument
				// was.
				loadForm(true);
			}
		});
	}

	@Override
	public void loadForm(boolean userPreferencesChanged) {
		if(formShown) {
			Log.e(TAG, "Consent Form was already shown");
			return;
		}
		formShown = true;

		URL privacyUrl = null;
		try {
			// If parsing fails, privacyUrl stays null and is passed to the builder as null.
			privacyUrl = new URL("https://privacy-policy.example");
		} catch (MalformedURLException e) {
			Log.e(TAG, "cannot parse privacy url", e);
		}
		// The field is assigned before load(), so form.show() in the listener acts on this same
		// form.
		form = new ConsentForm.Builder(consentActivity, privacyUrl)
			.withListener(new ConsentFormListener(){
				@Override
				public void onConsentFormLoaded() {
					try {
						// The form is shown as soon as it loads; an exception from show() is
						// caught and reported only as an event.
						form.show();
						consentActivity.fireEventNonActivity("consent_load_form");
						Log.i(TAG, "consent - onConsentFormLoaded");
					} catch (Exception e) {
						consentActivity.fireEventNonActivity("consent_show_form_exception");
					}
				}

				@Override
				public void onConsentFormOpened() {
					Log.i(TAG, "consent - onConsentFormOpened");
				}

				@Override
				public void onConsentFormClosed(ConsentStatus consentStatus,
												Boolean userPrefersAdFree) {
					Log.i(TAG, "consent - onConsentFormClosed");

					// A status from the closed form takes the same path as one from the info
					// update.
					updateConsentStatus(consentStatus);
				}

				@Override
				public void onConsentFormError(String errorDescription) {
					Log.i(TAG, "consent - onConsentFormError - " + errorDescription);
				}
			})
			.withPersonalizedAdsOption()
			.withNonPersonalizedAdsOption()
			.build();
		form.load();
	}

	protected void updateConsentStatus(ConsentStatus consentStatus) {
		// UNKNOWN is dropped with no event and no activity update. For example, PERSONALIZED fires
		// "consent_update_PERSONALIZED", stores "PERSONALIZED" and calls onConsentReceived.
		if (consentStatus != ConsentStatus.UNKNOWN) {
			consentActivity.fireEventNonActivity("consent_update_" + consentStatus);
			consentActivity.updateConstentStatus(consentStatus.name());
			consentActivity.onConsentReceived(consentStatus);
		}
	}
}
