/*
 * Picks which consent requester the app uses; every creation path here builds a
 * LegacyConsentRequester.
 */
package com.valnezo.mind.common.consent;

import com.valnezo.mind.BaseActivity;

public class ConsentRequesterFactory {

	private static ConsentRequester createLegacyConsentRequester(BaseActivity consentActivity) {
		return new LegacyConsentRequester(consentActivity);
	}

	private static ConsentRequester createUmpConsentRequester(BaseActivity consentActivity) {
		// still falls back to the legacy requester
		return new LegacyConsentRequester(consentActivity);
	}

	/**
	 * The public entry goes through the legacy builder directly.
	 */
	public static ConsentRequester createConsentRequester(BaseActivity consentActivity) {
		return createLegacyConsentRequester(consentActivity);
	}
}
