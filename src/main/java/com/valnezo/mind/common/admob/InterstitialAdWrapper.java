/*
 * Loads an AdMob interstitial when constructed, unless the no_ads or purchase_in_progress
 * preference is set, and shows it later through showInterstitial. The SDK is initialized first,
 * and the ad request is sent from that callback. The loaded ad sits in mInterstitialAd, which both
 * the load callback and showInterstitial use. Every showInterstitial call ends in
 * listener.onAdsCompleted, either at once or when the shown ad closes or fails.
 */
package com.valnezo.mind.common.admob;

import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valnezo.mind.BaseActivity;
import com.valnezo.mind.utils.CommonUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class InterstitialAdWrapper {
	private final String TAG = CommonUtils.getTagName(this);
	/**
	 * Non-null only between a successful load and the moment the ad is shown; a failed load or a
	 * shown ad clears it, so each loaded ad is shown at most once.
	 */
	private InterstitialAd mInterstitialAd;
	private BaseActivity activity;
	/**
	 * Time of construction in milliseconds; mayShowAds measures its delay from here, not from the
	 * last ad shown.
	 */
	private long creationTime = new Date().getTime();
	/**
	 * Both flags are read only in the constructor, so this instance keeps the values it saw then.
	 */
	private boolean noAds;
	private boolean noAdsTemp;
	
	public InterstitialAdWrapper(BaseActivity activity) {
		this.activity = activity;
		
		// save initial state in properties
		noAds = activity.getBooleanFromMainPreferences("no_ads", false);
		noAdsTemp = activity.getBooleanFromMainPreferences("purchase_in_progress", false);

		// An ad is ready only after both the initialization callback and the load callback have
		// run; a showInterstitial call before that takes the not-loaded path.
		loadAds();
	}

	private void loadAds() {
		if (isAdsDisabled()) {
			Log.i(TAG, "skip ads loading");
			if (noAdsTemp) {
				// Sent only when the temporary purchase flag is set, even if no_ads is also true.
				activity.fireEventNonActivity("billing_skip_ads_temp");
			}
		} else {
			Log.i(TAG, "loading ads");
			// The ad is requested inside the initialization callback, so no request goes out
			// before the SDK reports that it is initialized.
			MobileAds.initialize(activity, (InitializationStatus status) -> {
				Log.w(TAG, "ads initialized");
				requestNewInterstitial();
			});
		}
	}

	private void requestNewInterstitial() {
		ConsentStatus consentStatus = activity.getConsentStatus();
		Bundle extras = new Bundle();
		// Sends "1" only for NON_PERSONALIZED; every other status, including an unknown one, sends
		// "0".
		extras.putString("npa", consentStatus == ConsentStatus.NON_PERSONALIZED? "1" : "0");
		Log.i(TAG, "npa = " + extras.getString("npa"));

		AdRequest adRequest = new AdRequest.Builder()
			.addNetworkExtrasBundle(AdMobAdapter.class, extras) 
			.build();
		List<String> testDeviceIds = Arrays.asList("E7C0FD0E45340935CC2D27BF38928792", "817CDB08B58C22F86B2A94F7206E5F47", "5B0BFFFD461C7E70DE1310EF2C235D97", "B3EEABB8EE11C2BE770B684D95219ECB");
		
		// The configuration is set globally on MobileAds before the load, so it also applies to
		// later requests.
		RequestConfiguration configuration =
			    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
			MobileAds.setRequestConfiguration(configuration);

			InterstitialAd.load(activity.getApplicationContext(),"ca-app-pub-0000000000000000/0000000000", adRequest,
			        new InterstitialAdLoadCallback() {
			            @Override
			            public void onAdLoaded(InterstitialAd interstitialAd) {
			        	mInterstitialAd = interstitialAd;
			            Log.i(TAG, "onAdLoaded");
			            }

			            @Override
			            public void onAdFailedToLoad(LoadAdError loadAdError) {
			                Log.e(TAG, loadAdError.toString());
			                mInterstitialAd = null;
			            }
			        });
	}
	
	/**
	 * The listener is called exactly once per call: at once on the skip paths, and when the shown
	 * ad is dismissed or fails to show.
	 */
	public void showInterstitial(InterstitialAdsShownListener listener) {
		// The checks run in order (disabled, not loaded, too early), and each skip path completes
		// the listener at once without showing anything.
		if (isAdsDisabled()) {
			Log.i(TAG, "ads is disabled");
			listener.onAdsCompleted();
		} else if (mInterstitialAd == null) {
			Log.i(TAG, "ads is not loaded");
			listener.onAdsCompleted();
		} else if (!mayShowAds(10)) {
			Log.i(TAG, "skip ads. less than 10 seconds");
			listener.onAdsCompleted();
		} else {
			Log.i(TAG, "show ads");
			// The callback is attached before show(), so a dismissal or a show failure reaches the
			// listener.
			mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
				@Override
			    public void onAdDismissedFullScreenContent() {
			        // Called when fullscreen content is dismissed.
			        listener.onAdsCompleted();
				    Log.d(TAG, "The ad was dismissed.");
			    }

			    @Override
			    public void onAdFailedToShowFullScreenContent(AdError adError) {
			        // Called when fullscreen content failed to show.
			    	listener.onAdsCompleted();
			        Log.d(TAG, "The ad failed to show.");
			    }

			    @Override
			    public void onAdShowedFullScreenContent() {
			        // Called when fullscreen content is shown.
			        // Make sure to set your reference to null so you don't
			        // show it a second time.
			        mInterstitialAd = null;
			        Log.d(TAG, "The ad was shown.");
			    }
			});
			mInterstitialAd.show(activity);
		}
	}

	/**
	 * The comparison is strict: with delay 10, a call exactly 10000 ms after construction still
	 * returns false. delay * 1000 is int arithmetic.
	 */
	public boolean mayShowAds(int delay) {
		// delay is given in seconds since creation
		return new Date().getTime() - creationTime > delay * 1000;
	}

	public boolean isAdsDisabled() {
		// Either flag is enough to disable ads.
		return noAds || noAdsTemp;
	}
	
	public interface InterstitialAdsShownListener {
		void onAdsCompleted();
	}
}
