/*
 * Plays a full numbers round through the grid: memorise, press done, tap the missing values taken
 * from the view model's answer, then verify. A second round taps only values outside the answer to
 * get the wrong result, and retry resets the grid. The score is read after each delayed update and
 * again from preferences after pause.
 */
package com.valnezo.mind.games.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnezo.mind.R;
import com.valnezo.mind.games.FreshViewModels;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumbersGameTest {

    /**
     * Runs before every test so the game starts from whatever FreshViewModels.reset leaves,
     * independent of earlier tests.
     */
    @Before
    public void freshViewModels() throws Exception {
        FreshViewModels.reset();
    }

    private static String text(NumbersActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each value is found by its Integer tag anywhere under the grid; a value with no cell gives
     * null from findViewWithTag and the click then throws.
     */
    private static void pick(NumbersActivity activity, List<Integer> values) {
        final ViewGroup grid = activity.findViewById(R.id.grid);
        for (Integer value : values) {
            grid.findViewWithTag(value).performClick();
        }
    }

    @Test
    public void memoriseFindTheMissingNumbersVerifyAndRetry() {
        final ActivityController<NumbersActivity> controller = Robolectric.buildActivity(NumbersActivity.class).setup();
        final NumbersActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        final ViewGroup grid = activity.findViewById(R.id.grid);
        // Three rows of three cells at the start.
        assertEquals(3, grid.getChildCount());
        assertEquals(3, ((ViewGroup) grid.getChildAt(0)).getChildCount());

        activity.findViewById(R.id.done).performClick();
        // After done each row holds four cells, and verify stays disabled until cells are picked.
        assertEquals(4, ((ViewGroup) grid.getChildAt(0)).getChildCount());
        final View verify = activity.findViewById(R.id.verify);
        assertFalse(verify.isEnabled());
        // The answer is copied into a new list before the taps.
        pick(activity, new ArrayList<>(activity.vm.getAnswer()));
        assertTrue(verify.isEnabled());
        verify.performClick();
        assertEquals("Right!", text(activity, R.id.result_hint));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After a right answer and the 1100 ms delay, the score reads 150.
        assertEquals("150", text(activity, R.id.score));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.done).getVisibility());

        activity.findViewById(R.id.done).performClick();
        final List<Integer> wrong = new ArrayList<>();
        // Collects the three smallest positive values missing from the answer, for example 1, 3
        // and 4 when the answer holds 2, 5 and 7.
        for (int value = 1; wrong.size() < 3; value++) {
            if (!activity.vm.getAnswer().contains(value)) {
                wrong.add(value);
            }
        }
        pick(activity, wrong);
        verify.performClick();
        assertTrue(text(activity, R.id.result_hint).startsWith("Wrong!"));
        // A wrong answer's hint only has to start with "Wrong!", and its delay of 2100 ms is
        // longer than the 1100 ms after a right answer; the score then reads 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("50", text(activity, R.id.score));

        activity.findViewById(R.id.done).performClick();
        // Retry after done brings the rows back to three cells.
        activity.findViewById(R.id.retry).performClick();
        assertEquals(3, ((ViewGroup) grid.getChildAt(0)).getChildCount());

        controller.pause();
        // Pause stores the score of 50.
        assertEquals(50, NumbersActivity.readPreferences(activity).getScore());
    }
}
