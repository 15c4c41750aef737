/*
 * Base for the consent flows, holding the activity that requestConsent and loadForm report their
 * results to.
 */
package com.valnezo.mind.common.consent;

import com.valnezo.mind.BaseActivity;
import com.valnezo.mind.utils.CommonUtils;

public abstract class ConsentRequester {

	protected String TAG = CommonUtils.getTagName(this);
	protected BaseActivity consentActivity;

	protected ConsentRequester(BaseActivity consentActivity) {
		this.consentActivity = consentActivity;
    }

	public abstract void requestConsent(boolean loadForm);

	public abstract void loadForm(boolean userPreferencesChanged);
}
