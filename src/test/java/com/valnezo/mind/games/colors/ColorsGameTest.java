/*
 * Plays the colors game through its views, so the same helpers serve any activity class with the
 * colors layout. answer finds the ink of the question word by resolving each Color resource and
 * comparing it with the text colour, then picks a variant by whether its text ends with that
 * colour's name. playRightThenWrong checks the hint and score after each click and the score
 * stored on pause. The other tests cover the cue button and the time-limit switch.
 */
package com.valnezo.mind.games.colors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valnezo.mind.R;
import com.valnezo.mind.games.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColorsGameTest {

    private static final int[] VARIANTS = {R.id.game_colors_variant_1, R.id.game_colors_variant_2, R.id.game_colors_variant_3};

    /** The variant buttons naming (or not naming) the ink of the question word. */
    static Button answer(Activity activity, boolean right) {
        // If no Color resolves to the question's text colour, inkName stays null and the endsWith
        // call below throws; if two resolve to the same value, the last one in values() order
        // wins.
        final int ink = ((TextView) activity.findViewById(R.id.game_colors_question)).getCurrentTextColor();
        String inkName = null;
        for (Color color : Color.values()) {
            if (ContextCompat.getColor(activity, color.getColorResourceId()) == ink) {
                inkName = activity.getString(color.getStringResourceId());
            }
        }
        for (int id : VARIANTS) {
            final Button button = activity.findViewById(id);
            // endsWith instead of equals lets a variant carrying a leading mark, such as the ✓ the
            // cue adds, still count as naming the ink; the first fitting button in VARIANTS order
            // is returned.
            if (button.getText().toString().endsWith(inkName) == right) {
                return button;
            }
        }
        // Reached when no button fits, for example a wrong answer asked for while every variant
        // names the ink.
        throw new AssertionError("no such variant");
    }

    /** Shown text without the older screens' "Score: " label. */
    static String text(Activity activity, int id) {
        // replace strips the label wherever it occurs, so "Score: 100" reads as "100", and text
        // without the label passes unchanged.
        return ((TextView) activity.findViewById(id)).getText().toString().replace("Score: ", "");
    }

    /** Plays a right and then a wrong answer on a colors screen, as J6 and J14 ask. */
    public static void playRightThenWrong(Class<? extends GameActivity> screen) {
        final ActivityController<? extends GameActivity> controller = Robolectric.buildActivity(screen).setup();
        final GameActivity activity = controller.get();
        // Runs the work posted during setup so that a question word is shown before it is read.
        ShadowLooper.idleMainLooper();
        final String word = text(activity, R.id.game_colors_question);
        assertTrue(word.length() > 0);

        answer(activity, true).performClick();
        assertEquals("Right!", text(activity, R.id.game_colors_result_hint));
        assertEquals("100", text(activity, R.id.game_colors_score));
        // Advancing 700 ms lets the next question appear, so the wrong answer is chosen against
        // the new ink.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        answer(activity, false).performClick();
        assertEquals("Wrong!", text(activity, R.id.game_colors_result_hint));
        assertEquals("2", text(activity, R.id.game_colors_score));

        controller.pause();
        // Read through the application context after pause, which is when the score of 2 has to be
        // stored.
        assertEquals(2, ColorsActivity.readPreferences(RuntimeEnvironment.getApplication()).getScore());
    }

    @Test
    public void aRightAndAWrongAnswerChangeTheScoreWhichIsKeptOnPause() {
        playRightThenWrong(ColorsActivity.class);
    }

    @Test
    public void theCueMarksTheRightVariant() {
        final ColorsActivity activity = Robolectric.buildActivity(ColorsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        final Button right = answer(activity, true);

        activity.findViewById(R.id.game_colors_give_the_cue).performClick();
        // The cue prefixes the right button with a check mark and makes it fully opaque, and the
        // question hint must contain the button text with that one-character mark dropped by
        // subSequence(1, length).
        assertTrue(right.getText().toString().startsWith("\u2713"));
        assertEquals(1f, right.getAlpha(), 0f);
        assertTrue(text(activity, R.id.game_colors_question_hint).contains(right.getText().subSequence(1, right.length())));
    }

    @Test
    public void theTimeLimitSwitchIsStoredAndHidesTheScore() {
        final ColorsActivity activity = Robolectric.buildActivity(ColorsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.preferences_time_limit).performClick();
        // A single click stores false, so the time limit is expected to start switched on.
        assertEquals(false, ColorsActivity.readPreferences(activity).getTimeLimit());

        answer(activity, true).performClick();
        // With the limit off, the score view is expected to be hidden once an answer is given.
        assertEquals(android.view.View.INVISIBLE, activity.findViewById(R.id.game_colors_score).getVisibility());
    }
}
