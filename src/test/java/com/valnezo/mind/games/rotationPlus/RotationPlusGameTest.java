/*
 * Plays rotation-plus screens through their views and private fields. spin presses done, waits for
 * the turn, reads the number of quarter turns from the hint, and checks by reflection that the
 * private answerCells equal questionCells turned clockwise that many times. playRightThenWrong
 * taps exactly those cells for a right answer, then one unhighlighted cell for a wrong one, and
 * checks the hint, score and cell backgrounds. The last test checks that no countdown runs after a
 * resume with the time limit off.
 */
package com.valnezo.mind.games.rotationPlus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnezo.mind.R;
import com.valnezo.mind.games.GameActivity;
import com.valnezo.mind.games.GameModelsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RotationPlusGameTest {

    private static View cell(GameActivity activity, int index) {
        final ViewGroup grid = activity.findViewById(R.id.game_grid);
        // The grid is five rows of five, so index 12 is row 12 / 5 = 2, column 12 % 5 = 2.
        return ((ViewGroup) grid.getChildAt(index / 5)).getChildAt(index % 5);
    }

    /** Shown text without the older screen's "Score: " label. */
    private static String text(GameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().replace("Score: ", "");
    }

    private static int drawableOf(View view) {
        // The Robolectric shadow reports which drawable resource the background was inflated from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static Boolean[] field(GameActivity activity, String name) throws Exception {
        // getDeclaredField finds only fields declared on the screen's own class, so each screen
        // class passed in needs its own questionCells and answerCells.
        final Field field = activity.getClass().getDeclaredField(name);
        field.setAccessible(true);
        final boolean[] cells = (boolean[]) field.get(activity);
        // Boxed so the array can go to assertArrayEquals and to GameModelsTest.clockwise.
        final Boolean[] boxed = new Boolean[cells.length];
        for (int i = 0; i < cells.length; i++) {
            boxed[i] = cells[i];
        }
        return boxed;
    }

    /**
     * Done spins the grid by the rotation the hint names; returns where the highlighted cells
     * went, checked against the question turned that way.
     */
    private static Boolean[] spin(GameActivity activity) throws Exception {
        activity.findViewById(R.id.game_rotaion_plus_done).performClick();
        // 2100 ms lets the turn finish before the hint and fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        final String hint = text(activity, R.id.game_rotate_plus_question_hint);
        // A hint ending in "90° clockwise" gives one quarter turn, one ending in "180°" gives two,
        // and any other ending counts as three.
        final int turns = hint.endsWith("90° clockwise") ? 1 : hint.endsWith("180°") ? 2 : 3;
        final Boolean[] answer = field(activity, "answerCells");
        assertArrayEquals(GameModelsTest.clockwise(field(activity, "questionCells"), turns), answer);
        return answer;
    }

    /** Plays a right and then a wrong answer on a rotation-plus screen, as J11 and J14 ask. */
    public static void playRightThenWrong(Class<? extends GameActivity> screen) throws Exception {
        final ActivityController<? extends GameActivity> controller = Robolectric.buildActivity(screen).setup();
        final GameActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.game_grid)).getChildCount());

        Boolean[] expected = spin(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_rotaion_plus_verify).getVisibility());
        assertTrue(text(activity, R.id.game_rotate_plus_question_hint).startsWith("The grid turned"));
        // marked keeps the last highlighted index so its background can be checked after verify;
        // it stays -1 only if no cell is highlighted.
        int marked = -1;
        for (int i = 0; i < expected.length; i++) {
            if (expected[i]) {
                cell(activity, i).performClick();
                marked = i;
            }
        }
        activity.findViewById(R.id.game_rotaion_plus_verify).performClick();
        assertEquals("Right!", text(activity, R.id.game_rotation_plus_result_hint));
        assertEquals("100", text(activity, R.id.game_rotation_plus_score));
        // The right mark is expected to be drawn with the green-bordered blue cell.
        assertEquals(R.drawable.border_green_cell_blue, drawableOf(cell(activity, marked)));

        // After 700 ms the question text is back to its starting string, so a new round has begun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(activity.getString(R.string.game_rotate_plus_question), text(activity, R.id.game_rotate_plus_question));
        expected = spin(activity);
        int wrongCell = 0;
        // Finds the first unhighlighted cell; if every cell were highlighted the index would run
        // past the end and throw.
        while (expected[wrongCell]) {
            wrongCell++;
        }
        cell(activity, wrongCell).performClick();
        activity.findViewById(R.id.game_rotaion_plus_verify).performClick();
        assertEquals("Wrong!", text(activity, R.id.game_rotation_plus_result_hint));
        // A wrong answer after a right one is expected to take the score from 100 to 0, and the
        // tapped cell gets the red-bordered grey background.
        assertEquals("0", text(activity, R.id.game_rotation_plus_score));
        assertEquals(R.drawable.border_red_cell_grey, drawableOf(cell(activity, wrongCell)));
    }

    @Test
    public void markWhereTheHighlightedCellsWentAndVerify() throws Exception {
        playRightThenWrong(RotationPlusActivity.class);
    }

    @Test
    public void withoutTheTimeLimitAResumedQuestionHasNoCountdown() {
        final ActivityController<RotationPlusActivity> controller = Robolectric.buildActivity(RotationPlusActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Turning the limit off, then pausing and resuming, must leave the progress bar at width 0
        // even after 1000 ms.
        controller.get().findViewById(R.id.preferences_time_limit).performClick();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, controller.get().findViewById(R.id.progress_bar).getLayoutParams().width);
    }
}
