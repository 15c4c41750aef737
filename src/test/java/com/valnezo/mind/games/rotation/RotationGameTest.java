/*
 * Plays the rotation game by asking the view model whether "yes" is correct, then tapping yes or
 * no to get a right or wrong answer on purpose. One test checks the hint, the score after its
 * delayed update and the score stored on pause. The other stores a 300 ms duration and expects the
 * question after the first answer to run out of time.
 */
package com.valnezo.mind.games.rotation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valnezo.mind.R;
import com.valnezo.mind.games.FreshViewModels;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RotationGameTest {

    /**
     * Runs before every test so each one starts from the state FreshViewModels.reset leaves.
     */
    @Before
    public void freshViewModels() throws Exception {
        FreshViewModels.reset();
    }

    private static void answer(RotationActivity activity, boolean right) {
        // yes is true exactly when tapping yes gives the wanted outcome: if yes is correct and
        // right is false, it becomes false and no is tapped, a wrong answer.
        final boolean yes = activity.vm.isAnswerCorrect(true) == right;
        activity.findViewById(yes ? R.id.yes : R.id.no).performClick();
    }

    @Test
    public void aRightAndAWrongAnswerChangeTheScoreWhichIsKept() {
        final ActivityController<RotationActivity> controller = Robolectric.buildActivity(RotationActivity.class).setup();
        final RotationActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        // Both grids are expected to have five children.
        assertEquals(5, activity.binding.gridLeft.getChildCount());
        assertEquals(5, activity.binding.gridRight.getChildCount());

        answer(activity, true);
        assertEquals("Right!", activity.binding.resultHint.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("100", activity.binding.score.getText().toString());

        answer(activity, false);
        assertEquals("Wrong!", activity.binding.resultHint.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A wrong answer after a right one leaves the score at 1.
        assertEquals("1", activity.binding.score.getText().toString());

        controller.pause();
        assertEquals(1, RotationActivity.readPreferences(activity).getScore());
    }

    @Test
    public void afterTheFirstAnswerEachQuestionHasATimeLimit() throws Exception {
        RotationActivity.updatePreferenceDuration(RuntimeEnvironment.getApplication(), 300);
        final RotationActivity activity = Robolectric.buildActivity(RotationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        answer(activity, true);
        // The first answer is given without a limit; the 700 ms idle brings the next question,
        // which is the one that has the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        // idleFor does not advance wall-clock time, so a real 1000 ms sleep, longer than the 300
        // ms duration, is needed before idling lets the timeout show.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals("Time is over!", activity.binding.resultHint.getText().toString());
    }
}
