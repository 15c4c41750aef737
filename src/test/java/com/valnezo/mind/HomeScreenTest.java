/*
 * Drives the home screen through Robolectric: each test starts MainActivity with launch(), acts on
 * its views, menus or dialogs, then checks the LangPrefs preferences, the intents it started and
 * the dialogs it showed. Robolectric gives every test fresh preferences and dialog records. The
 * default Locale and the billing client's purchase set are static, so restoreLocale() puts both
 * back after each test. SettingsTest reuses launch() and appSettings() to reach the same screen
 * and the same file.
 */
package com.valnezo.mind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.StorePurchases;
import com.valnezo.mind.games.colors.ColorsActivity;
import com.valnezo.mind.games.numbers.NumbersActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * JUnit builds a new instance for each test, so this holds the locale from before the test
     * changed it.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
        // Purchased products live in a static set that outlives the test, so a bought product
        // would leak into the next test's billing check.
        StorePurchases.setRemoveAdsBought(false);
    }

    /** Starts the activity of the manifest's launcher intent, as the home screen opens. */
    static MainActivity launch() {
        final Context context = RuntimeEnvironment.getApplication();
        // The launcher intent is handed to the activity, so it sees the same action and category
        // as a start from the device's home screen.
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start and resume and makes the window visible. Idling the main
        // looper afterwards runs work posted during start, such as showing dialogs or storing
        // results, before any test asserts.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * This is the preferences file the app writes; tests seed it before launch() and read it
     * after.
     */
    static SharedPreferences appSettings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LangPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsGamesWithScoresChecksBillingAndAsksConsent() {
        // A stored colors duration of 4200 shows as 800, which is 5000 minus the duration,
        // matching the 5000 that a zero duration scores in GameRulesTest.
        ColorsActivity.updatePreferenceDuration(RuntimeEnvironment.getApplication(), 4200);
        NumbersActivity.updatePreferenceScore(RuntimeEnvironment.getApplication(), 350);

        final MainActivity activity = launch();

        final View games = activity.findViewById(R.id.games_block);
        // Pins the games block at seven tile children.
        assertEquals(7, ((android.view.ViewGroup) games).getChildCount());
        assertEquals("800", text(activity, R.id.main_game_colors_score));
        assertEquals("350", text(activity, R.id.main_game_numbers_score));
        // Schulte has no stored score, so its tile shows 0.
        assertEquals("0", text(activity, R.id.main_game_shulte_score));
        assertTrue(appSettings().contains(MainActivity.FIRST_LAUNCH_DATE));
        // This flag is set once the launch-time billing query has finished, which the looper idle
        // in launch() lets happen.
        assertTrue(appSettings().getBoolean(BaseActivity.ADS_CHECKED_SUCCESSFULLY, false));
        final Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog is a framework android.app.AlertDialog, unlike the androidx dialogs
        // of the rating flow, so each cast has to match its dialog.
        assertTrue(consent instanceof android.app.AlertDialog && consent.isShowing());
    }

    @Test
    public void consentIsAskedOnlyUntilTheUserChooses() {
        launch();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Drains the looper so the click's handling stores the choice before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("NON_PERSONALIZED", appSettings().getString(BaseActivity.CONSENT_STATUS, null));

        // Clears the latest-dialog record, so a null afterwards proves the second launch showed no
        // dialog at all.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstLaunchDateIsKept() {
        // A first-launch date of 123 seeded before the start must survive it, so the date is
        // written only when it is missing.
        appSettings().edit().putLong(MainActivity.FIRST_LAUNCH_DATE, 123L).commit();
        launch();
        assertEquals(123L, appSettings().getLong(MainActivity.FIRST_LAUNCH_DATE, 0));
    }

    @Test
    public void billingCheckRunsOnlyWhileNeeded() {
        // Both a bought product and a finished check are preset, so the first launch skips the
        // store query and no_ads stays unset even though the product is owned.
        StorePurchases.setRemoveAdsBought(true);
        appSettings().edit().putBoolean(BaseActivity.ADS_CHECKED_SUCCESSFULLY, true).commit();
        launch();
        assertFalse("a done check is skipped", appSettings().getBoolean("no_ads", false));

        // The pending-purchase flag forces the check again on the next launch. Preferences persist
        // between the two launches in one test, and the flag is removed once the check has run.
        appSettings().edit().putBoolean("purchase_in_progress", true).commit();
        launch();
        assertTrue("a pending purchase is checked again", appSettings().getBoolean("no_ads", false));
        assertFalse(appSettings().contains("purchase_in_progress"));
    }

    @Test
    public void aTapOpensItsGameAfterADelayAndASecondTapIsDropped() throws Exception {
        final MainActivity activity = launch();
        // Two taps in a row, colors first and then numbers, both before any delay ends.
        activity.findViewById(R.id.main_game_type_colors).performClick();
        activity.findViewById(R.id.main_game_type_numbers).performClick();
        // Nothing starts at tap time; the game opens only after a delay.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Waits 700 ms of real time before draining the looper, so the test relies on the open
        // delay being shorter than that.
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        assertEquals(ColorsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The queue is now empty: the numbers tap was dropped, not queued behind the colors one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLowRatingAsksForFeedbackAndHidesTheBlock() {
        final MainActivity activity = launch();
        final View submit = activity.findViewById(R.id.main_rate_submit);
        // Submit stays disabled until a rating is set.
        assertFalse(submit.isEnabled());

        ((RatingBar) activity.findViewById(R.id.main_rate_bar)).setRating(3);
        assertTrue(submit.isEnabled());
        // A rating of 3 takes the low branch: the rate block hides, 3 is stored as USER_RATING,
        // and the dialog carries a text field for feedback.
        submit.performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.rate_block).getVisibility());
        assertEquals(3f, appSettings().getFloat(MainActivity.USER_RATING, 0), 0f);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(findEditText(dialog.getWindow().getDecorView()));
        // A fresh launch keeps the block hidden, so hiding lasts past this activity.
        assertEquals(View.GONE, launch().findViewById(R.id.rate_block).getVisibility());
    }

    /**
     * Depth-first walk of a view tree that returns true at the first EditText it finds.
     */
    private static boolean findEditText(View view) {
        if (view instanceof EditText) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (findEditText(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aHighRatingOffersTheStorePage() {
        final MainActivity activity = launch();
        ((RatingBar) activity.findViewById(R.id.main_rate_bar)).setRating(5);
        // A rating of 5 takes the other branch: its dialog has no text field, and its positive
        // button opens the store.
        activity.findViewById(R.id.main_rate_submit).performClick();

        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(findEditText(dialog.getWindow().getDecorView()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        final Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected URI is RateUtils' market form built with the test package name.
        assertEquals("market://details?id=com.valnezo.mind", store.getDataString());
    }

    @Test
    public void menuOpensSettingsExitsAndSwitchesToRussian() {
        final MainActivity activity = launch();
        // Robolectric records started intents instead of starting them, so each target is checked
        // through getNextStartedActivity.
        shadowOf(activity).clickMenuItem(R.id.menu_action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.menu_action_lang_ru);
        // Picking Russian stores ru under locale and restarts MainActivity. The activity is
        // rebuilt by hand from the restart intent to see the new language.
        assertEquals("ru", appSettings().getString("locale", null));
        final Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        final MainActivity russian = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The first child of the colors tile is its title TextView, which must show the Russian
        // name after the restart.
        final TextView colorsName = (TextView) ((android.view.ViewGroup) russian.findViewById(R.id.main_game_type_colors)).getChildAt(0);
        assertEquals("Цвета", colorsName.getText().toString());

        shadowOf(russian).clickMenuItem(R.id.action_menu_exit);
        // The exit item finishes the activity.
        assertTrue(russian.isFinishing());
    }

    @Test
    public void localeIsDerivedFromTheDeviceLanguageOnlyForRussianSpeakers() {
        // A Ukrainian default locale leads to ru being stored, while German stores no locale key
        // at all. Preferences are cleared between the two launches, so the first result cannot
        // hide the second.
        Locale.setDefault(new Locale("uk"));
        launch();
        assertEquals("ru", appSettings().getString("locale", null));

        appSettings().edit().clear().commit();
        Locale.setDefault(Locale.GERMAN);
        launch();
        assertFalse(appSettings().contains("locale"));
    }
}
