/*
 * Checks the settings screen as a user reaches it. openSettings() launches the home screen, picks
 * the settings menu item and builds SettingsActivity from the recorded intent. Tests seed or read
 * the shared LangPrefs preferences and the static purchase set, and unpaid() clears that set after
 * each test.
 */
package com.valnezo.mind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.StorePurchases;
import com.valnezo.mind.games.anagrams.AnagramsActivity;
import com.valnezo.mind.games.colors.ColorsActivity;
import com.valnezo.mind.games.numbers.NumbersActivity;
import com.valnezo.mind.games.rotation.RotationActivity;
import com.valnezo.mind.games.rotationPlus.RotationPlusActivity;
import com.valnezo.mind.games.shulte.SchulteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void unpaid() {
        // The purchased set is static, so a bought product would carry over into later tests.
        StorePurchases.setRemoveAdsBought(false);
    }

    /** Opens settings from the home screen's menu. */
    private static SettingsActivity openSettings() {
        final MainActivity home = HomeScreenTest.launch();
        shadowOf(home).clickMenuItem(R.id.menu_action_settings);
        // Robolectric only records the started intent, so the settings activity is built from it
        // by hand, which keeps its extras.
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    @Test
    public void vibrationVersionAndAnUnpaidPurchase() {
        final SettingsActivity settings = openSettings();
        // Vibration reads as true when unset, so one click turns it off.
        settings.findViewById(R.id.settings_pref_vibration).performClick();
        assertFalse(HomeScreenTest.appSettings().getBoolean(BaseActivity.VIBRATION, true));
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.app_version)).getText().toString());

        final Button buy = settings.findViewById(R.id.purchase_remove_ads);
        assertTrue(buy.isEnabled());
        assertEquals("Remove ads for $1.99", buy.getText().toString());
        // A click only starts the purchase: purchase_in_progress is set, no_ads stays false and
        // the button stays visible. HomeScreenTest shows that the home screen's next launch checks
        // a pending purchase again.
        buy.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(HomeScreenTest.appSettings().getBoolean("purchase_in_progress", false));
        assertFalse(HomeScreenTest.appSettings().getBoolean("no_ads", false));
        assertEquals(View.VISIBLE, buy.getVisibility());
    }

    @Test
    public void aPurchaseFoundInTheStoreIsRecorded() {
        // With the check already marked done, HomeScreenTest shows that the home launch skips the
        // store query. The no_ads flag asserted below must therefore come from the settings
        // screen's own query.
        StorePurchases.setRemoveAdsBought(true);
        HomeScreenTest.appSettings().edit().putBoolean(BaseActivity.ADS_CHECKED_SUCCESSFULLY, true).commit();
        final SettingsActivity settings = openSettings();
        // An owned product hides the buy button and shows the removed-ads note in its place.
        assertEquals(View.GONE, settings.findViewById(R.id.purchase_remove_ads).getVisibility());
        assertEquals("Ads are removed", ((TextView) settings.findViewById(R.id.purchase_remove_ads_comment)).getText().toString());
        assertTrue(HomeScreenTest.appSettings().getBoolean("no_ads", false));
    }

    @Test
    public void resetProgressAfterConfirmingSetsEveryScoreBack() {
        final Context context = RuntimeEnvironment.getApplication();
        // Seeds every game with a non-zero score, by duration or by points depending on the game,
        // so the reset has something to undo.
        ColorsActivity.updatePreferenceDuration(context, 3000);
        AnagramsActivity.updatePreferenceDuration(context, 9000);
        NumbersActivity.updatePreferenceScore(context, 400);
        SchulteActivity.updatePreferenceScore(context, 250);
        RotationActivity.updatePreferenceDuration(context, 8000);
        RotationPlusActivity.updatePreferenceScore(context, 300);

        final SettingsActivity settings = openSettings();
        // The reset asks first, and only the dialog's positive button clears the scores.
        clickResetButton(settings);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Each game's preferences are read back from storage, not from the screen.
        assertEquals(0, ColorsActivity.readPreferences(context).getScore());
        assertEquals(0, AnagramsActivity.readPreferences(context).getScore());
        assertEquals(0, NumbersActivity.readPreferences(context).getScore());
        assertEquals(0, SchulteActivity.readPreferences(context).getScore());
        assertEquals(0, RotationActivity.readPreferences(context).getScore());
        assertEquals(0, RotationPlusActivity.readPreferences(context).getScore());
    }

    private static void clickResetButton(SettingsActivity settings) {
        final java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Finds the reset control by its displayed string, not by id, and clicks the first match;
        // an empty result throws IndexOutOfBoundsException.
        settings.getWindow().getDecorView().findViewsWithText(found,
                settings.getString(R.string.activity_settings_reset_progress), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void consentStatusIsShownAndChanged() {
        // With no consent status stored, the ads settings block is hidden.
        assertEquals(View.GONE, openSettings().findViewById(R.id.ads_settings_block).getVisibility());

        // Storing PERSONALIZED before opening shows the block with that status.
        HomeScreenTest.appSettings().edit().putString(BaseActivity.CONSENT_STATUS, "PERSONALIZED").commit();
        final SettingsActivity settings = openSettings();
        final TextView status = settings.findViewById(R.id.ads_option_value_text);
        assertEquals("Personalized", status.getText().toString());

        // Clears the dialog record, so the dialog read below can only be the one the change button
        // opens.
        ShadowDialog.reset();
        settings.findViewById(R.id.ads_option_change_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative choice updates the shown text at once and stores NON_PERSONALIZED.
        ShadowLooper.idleMainLooper();
        assertEquals("Non-personalized", status.getText().toString());
        assertEquals("NON_PERSONALIZED", HomeScreenTest.appSettings().getString(BaseActivity.CONSENT_STATUS, null));
    }

    @Test
    public void privacyPageLanguageAndBack() {
        final SettingsActivity settings = openSettings();
        // The privacy link opens a view intent for the privacy page.
        settings.findViewById(R.id.privacy_link).performClick();
        final Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://privacy.example", browser.getDataString());

        // Switching to Russian stores ru and restarts the settings screen itself, not the home
        // screen.
        settings.findViewById(R.id.settings_pref_lang_rus).performClick();
        assertEquals("ru", HomeScreenTest.appSettings().getString("locale", null));
        assertEquals(SettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Back starts MainActivity instead of just finishing.
        settings.onBackPressed();
        final Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // assertEquals compares the whole flag set, so CLEAR_TOP must be the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }
}
