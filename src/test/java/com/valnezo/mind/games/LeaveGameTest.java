/*
 * Checks how a colors game can be left. ColorsActivity is built directly with its looper drained,
 * then the tests drive back presses and the back-to-main menu item. Back asks through an androidx
 * AlertDialog. The menu item shows an ad dialog when the private ad wrapper was created more than
 * ten seconds earlier, and otherwise finishes at once.
 */
package com.valnezo.mind.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valnezo.mind.R;
import com.valnezo.mind.common.admob.InterstitialAdWrapper;
import com.valnezo.mind.games.colors.ColorsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LeaveGameTest {

    private static ColorsActivity open() {
        // Built without an intent; the looper idle lets the game's start-up posts run.
        final ColorsActivity activity = Robolectric.buildActivity(ColorsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void backAsksFirstStayingGoesOnAndYesCloses() {
        final ColorsActivity activity = open();
        activity.onBackPressed();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question text is the dialog's message view.
        assertEquals("Finish the game?", ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the game going: the activity is not finishing, and a tap on
        // the first variant still fills the result hint.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.game_colors_variant_1).performClick();
        assertTrue(((TextView) activity.findViewById(R.id.game_colors_result_hint)).getText().length() > 0);

        activity.onBackPressed();
        question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button on the second question finishes the activity.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenuShowsAnAdAfterTenSecondsThenClosesTheGame() throws Exception {
        final ColorsActivity activity = open();
        // Reflection reaches the private ad wrapper held by GameActivity and backdates its
        // creationTime by 11 s, past the ten-second mark, without waiting.
        final Field wrapper = GameActivity.class.getDeclaredField("interstitialAdWrapper");
        wrapper.setAccessible(true);
        final Field creationTime = InterstitialAdWrapper.class.getDeclaredField("creationTime");
        creationTime.setAccessible(true);
        creationTime.setLong(wrapper.get(activity), System.currentTimeMillis() - 11_000);

        shadowOf(activity).clickMenuItem(R.id.action_menu_game_back_to_main);
        final Dialog ad = ShadowDialog.getLatestDialog();
        // The ad dialog shows first, and the activity keeps running until the ad is dismissed.
        assertTrue(ad.isShowing());
        assertFalse(activity.isFinishing());
        ad.dismiss();
        // Dismissing the ad and draining the looper lets the close run.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenuClosesAtOnceWithinTenSeconds() {
        final ColorsActivity activity = open();
        // A fresh wrapper is younger than ten seconds, so the menu item finishes the activity at
        // once with no dialog. Robolectric resets dialog records between tests, so the null check
        // below can hold.
        shadowOf(activity).clickMenuItem(R.id.action_menu_game_back_to_main);
        assertTrue(activity.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
