/*
 * Shared base for the app's activities: before the framework's onCreate runs, it opens the
 * "LangPrefs" preferences, sets up Firebase Analytics and applies a stored or derived language to
 * the activity and application resources. Subclasses use the protected mAppSettings for their
 * own flags. onResume logs each screen view, and the fireEvent helpers send analytics events, all
 * behind the same mFirebaseAnalytics null check. Language changes go through
 * saveLangToPreferences, which stores the new code and relaunches a given activity so that its
 * next onCreate applies it.
 */
package com.valnezo.mind;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valnezo.mind.common.constants.PreferencesNames;
import com.valnezo.mind.enums.Locales;
import com.valnezo.mind.utils.CommonUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = CommonUtils.getTagName(this);

    public static final String PRIVACY_URL = "https://policy-site.example";
    /**
     * Preference key for the flag that a billing check has completed; MainActivity reads it to
     * decide whether a billing check is needed.
     */
    public static final String ADS_CHECKED_SUCCESSFULLY = "ads_checked_successfully";

    /**
     * Key for the chosen language code; a missing or empty value means nothing was chosen, and
     * fixLocale may then derive one.
     */
    private static final String LOCALE = "locale";
    public static final String VIBRATION = "vibration";
    public static final String CONSENT_STATUS = "consent_status";

    /**
     * Opened in onCreate before super.onCreate, so a subclass can read it in its own onCreate once
     * it has called super; it holds language, purchase, consent and launch data.
     */
    protected SharedPreferences mAppSettings;
    /**
     * Stays null until onCreate assigns it, before anything else runs, and when isDebugVersion is
     * true, which is why every logging path checks it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Language codes whose users get the RUS locale when no locale has been stored yet.
     */
    private static final Set<String> LANGUAGES_RU = new HashSet<>(Arrays.asList("be", "kk", "uk", "tk", "ky", "uz", "az", "hy", "ka"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initialize preferences before activity is created
        mAppSettings = getSharedPreferences(PreferencesNames.MAIN_PREFS_NAME, MODE_PRIVATE);
        //initialize firebase analytics if it's not debug version, before fixLocale sends its event
        if (!isDebugVersion()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        // Must run before super.onCreate so that the updated resource configuration is in place
        // when the framework and subclasses load strings and layouts.
        fixLocale();

        // initialize activity
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String className = this.getClass().getSimpleName();

        Log.i(TAG, className);
        // Logs an event named after the concrete class, for example MainActivity, with an empty
        // bundle, so each resume counts as one screen view.
        if (!isDebugVersion() && mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent(className, bundle);
        }
    }

    /**
     * Updates system-wide locale
     */
    private void fixLocale() {
        // Example: with nothing stored and a device language of "uk", the RUS locale string is
        // stored and applied; with "de" nothing is stored, locale stays null and the configuration
        // is left untouched, so the system default is kept.
        Locale locale = null;
        String storedLocale = mAppSettings.getString(LOCALE, null);
        if (storedLocale == null || storedLocale.isEmpty()) {
            final String languageCode = Locale.getDefault().getLanguage();
            // Devices already set to the ENG or RUS language are skipped, so no locale is stored
            // for them and the default applies.
            final boolean ignoreLanguage = languageCode.equalsIgnoreCase(Locales.ENG.getLocaleString())
                    || languageCode.equalsIgnoreCase(Locales.RUS.getLocaleString());

            if (!ignoreLanguage) {
                boolean usePerfectRussian = LANGUAGES_RU.contains(languageCode);
                if (usePerfectRussian) {
                    storedLocale = Locales.RUS.getLocaleString();
                    final SharedPreferences.Editor editor = mAppSettings.edit();
                    editor.putString(LOCALE, storedLocale);
                    // Store data using commit() because it saves data synchronously.
                    editor.commit();
                    fireEventNonActivity("fix_language", "value", languageCode);
                    Log.i(TAG, "fix_language " + languageCode);
                }
            }
        }
        if (storedLocale != null && !storedLocale.isEmpty()) {
            locale = new Locale(storedLocale);
        }
        if (locale != null) {
            // The default Locale and the resources of both this activity and the application are
            // updated, so text loaded through either context uses the same language.
            Locale.setDefault(locale);

            final Configuration config = new Configuration();
            config.locale = locale;

            Resources resources = this.getResources();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
            Resources appResources = this.getApplication().getResources();
            appResources.updateConfiguration(config, appResources.getDisplayMetrics());
        }
    }

    /**
     * Writes the code and relaunches clazz with FLAG_ACTIVITY_CLEAR_TOP only when it differs,
     * ignoring case, from the stored code; a missing stored value counts as different. Choosing
     * the current language does nothing and causes no restart. The relaunched activity then
     * applies the code in fixLocale.
     */
    public void saveLangToPreferences(Locales locale, Class clazz) {
        SharedPreferences.Editor editor = mAppSettings.edit();
        final String storedLocale = mAppSettings.getString(LOCALE, null);
        if (!locale.getLocaleString().equalsIgnoreCase(storedLocale)) {
            editor.putString(LOCALE, locale.getLocaleString());
            // Store data using commit() because it saves data synchronously.
            editor.commit();

            Intent intent = new Intent(this, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }
    }

    /**
     * Records a finished no-ads purchase by dropping the pending flag and setting no_ads, the two
     * values MainActivity checks in onCreate to skip a billing check. apply() writes
     * asynchronously, unlike the locale commits.
     */
    protected void markAsBought() {
        SharedPreferences.Editor editor = mAppSettings.edit();
        editor.remove("purchase_in_progress");
        editor.putBoolean("no_ads", true);
        editor.apply();
    }

    /**
     * Fires events with class name prefix
     *
     * @param eventName - event name that will be added after class name
     */
    @Deprecated
    protected void fireEvent(String eventName) {
        String className = this.getClass().getSimpleName();

        Log.i(TAG, this.getClass().getName() + " - " + eventName);
        if (!isDebugVersion() && mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // The event name is the simple class name joined to eventName by an underscore, for
            // example MainActivity_start, while the log line uses the fully qualified name.
            mFirebaseAnalytics.logEvent(className + "_" + eventName, bundle);
        }
    }

    /**
     * Fires events without class name prefix
     *
     * @param eventName  - event name
     * @param paramaName - optional parameter name
     * @param value      - optional value
     */
    @Deprecated
    protected void fireEventNonActivity(String eventName, String paramaName, String value) {
        if (!isDebugVersion() && mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // The parameter is added only when both name and value are non-null, so the
            // one-argument overload sends an empty bundle.
            if (paramaName != null && value != null) {
                bundle.putString(paramaName, value);
            }
            mFirebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    /**
     * Fires events without class name prefix
     *
     * @param eventName - event name
     */
    @Deprecated
    public void fireEventNonActivity(String eventName) {
        fireEventNonActivity(eventName, null, null);
    }

    public boolean getBooleanFromMainPreferences(final String key, final boolean defaultValue) {
        return mAppSettings.getBoolean(key, defaultValue);
    }

    /**
     * Stores the status string as given; getConsentStatus later parses it with
     * ConsentStatus.valueOf, so it has to be one of that enum's constant names.
     */
    @Deprecated
    public void updateConstentStatus(String status) {
        SharedPreferences.Editor editor = mAppSettings.edit();
        editor.putString(BaseActivity.CONSENT_STATUS, status);
        editor.apply();
    }

    /**
     * Does nothing here; a subclass can override it to react to a consent result.
     */
    public void onConsentReceived(ConsentStatus consentStatus) {
    }

    @Deprecated
    public ConsentStatus getConsentStatus() {
        // Falls back to UNKNOWN when nothing is stored; a stored string that is not a constant
        // name makes valueOf throw IllegalArgumentException.
        return ConsentStatus.valueOf(mAppSettings.getString(BaseActivity.CONSENT_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    /**
     * Always returns false, so analytics is always set up and every event helper sends to
     * Firebase.
     */
    private boolean isDebugVersion() {
        return false;
    }

}
