package com.valnezo.mind.common.consent;

import com.valnezo.mind.BaseActivity;

/**
 * Every creator returns the legacy requester, so the UMP path is never selected from here.
 */
public class ConsentRequesterFactory {

	private static ConsentRequester createLegacyContentRequester(BaseActivity consentActivity) {
		return new LegacyConsentRequester(consentActivity);
	}

	private static ConsentRequester createUmpContentRequester(BaseActivity consentActivity) {
		// still falls back to the legacy requester
		return new LegacyConsentRequester(consentActivity);
	}

	public static ConsentRequester createConsentRequester(BaseActivity consentActivity) {
		return createLegacyContentRequester(consentActivity);
	}
}
