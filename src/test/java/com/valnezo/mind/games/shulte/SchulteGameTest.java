/*
 * Plays a full Schulte round on any screen with the Schulte layout and returns the score it shows.
 * One wrong tap comes first, then every number from 1 to size² in order, checking the next-number
 * counter after each tap. It then checks that an extra tap leaves the score unchanged and that the
 * next round resets the counter and mistakes. The screen is paused before returning so callers can
 * compare with the stored score.
 */
package com.valnezo.mind.games.shulte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class SchulteGameTest {

    private static String text(GameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().replace("Score: ", "");
    }

    /** Plays one round with one mistake on a Schulte screen, as J12 and J14 ask; returns the score. */
    public static int playRound(Class<? extends GameActivity> screen, int size) {
        final ActivityController<? extends GameActivity> controller = Robolectric.buildActivity(screen).setup();
        final GameActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        final ViewGroup grid = activity.findViewById(R.id.game_shulte_grid);
        // The grid has one child per row, so size rows are expected.
        assertEquals(size, grid.getChildCount());
        assertEquals("Tap the numbers from 1 to " + size * size + " in order", text(activity, R.id.game_shulte_rules));
        assertTrue(text(activity, R.id.game_shulte_timer).length() > 0);

        // Tapping 2 before 1 is the one mistake, which the mistakes label must count.
        grid.findViewWithTag(2).performClick();
        assertEquals("Mistakes: 1", text(activity, R.id.game_shulte_mistakes));
        for (int number = 1; number <= size * size; number++) {
            grid.findViewWithTag(number).performClick();
            // After tapping number n the counter shows n + 1, capped at size²: for size 4 it shows
            // 16 after both 15 and 16.
            assertEquals(String.valueOf(Math.min(number + 1, size * size)), text(activity, R.id.game_shulte_rules_2_count));
        }
        assertTrue(text(activity, R.id.game_schulte_result_hint).startsWith("+"));
        final int score = Integer.parseInt(text(activity, R.id.game_shulte_score));
        // A further tap on the last number after the round ends must leave the score as it was.
        grid.findViewWithTag(size * size).performClick();
        assertEquals(score, Integer.parseInt(text(activity, R.id.game_shulte_score)));

        // After 1100 ms a new round has started, so the counter is back to 1 and the mistakes to
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("1", text(activity, R.id.game_shulte_rules_2_count));
        assertEquals("Mistakes: 0", text(activity, R.id.game_shulte_mistakes));
        // Pausing here is what lets callers read the score back from preferences.
        controller.pause();
        return score;
    }

    @Test
    public void tapOneToSixteenInOrderForAScoreThatIsKept() {
        final int score = playRound(SchulteActivity.class, 4);
        // under the first level's ideal time with one mistake: up to 200 - 15 points
        assertTrue(score > 150 && score <= 185);
        // The stored score equals the one shown, since playRound paused the screen before
        // returning.
        assertEquals(score, SchulteActivity.readPreferences(RuntimeEnvironment.getApplication()).getScore());
    }
}
