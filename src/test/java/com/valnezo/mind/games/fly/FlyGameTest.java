/*
 * Plays one fly round through the views: it sets the turns and speed preferences and checks that
 * they are stored and echoed in the hint, starts and stops a round, then lets a full round run on
 * real time. It reads the fly's last cell from the private mGameFly field and taps that grid cell
 * to get the success message. Real sleeps are paired with idling the main looper because the round
 * is expected to advance with wall-clock time.
 */
package com.valnezo.mind.games.fly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnezo.mind.R;
import com.valnezo.mind.enums.GameType;
import com.valnezo.mind.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FlyGameTest {

    private static boolean shown(GameFlyActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void followTheHiddenFlyAndTapWhereItStopped() throws Exception {
        final GameFlyActivity activity = Robolectric.buildActivity(GameFlyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The clicks store 5 under "turns" and 500 under "speed" in the fly game's own preferences
        // file, as the asserts below read back.
        activity.findViewById(R.id.game_fly_pref_turns_5).performClick();
        activity.findViewById(R.id.game_fly_pref_speed_fast).performClick();
        final android.content.SharedPreferences stored = activity.getSharedPreferences(
                PreferencesUtils.getPreferencesName(GameType.fly), Context.MODE_PRIVATE);
        assertEquals(5, stored.getInt("turns", 0));
        assertEquals(500, stored.getInt("speed", 0));
        assertTrue(((TextView) activity.findViewById(R.id.game_fly_hint)).getText().toString().contains("5 moves"));

        activity.findViewById(R.id.game_fly_start).performClick();
        assertTrue(shown(activity, R.id.game_fly_hint_started));
        activity.findViewById(R.id.game_fly_stop).performClick();
        // The sleep and idle give the stop a chance to finish; the rules hint and start button
        // must then be visible again.
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        assertTrue("stop ends the round at once", shown(activity, R.id.game_fly_hint_rules));
        assertTrue(shown(activity, R.id.game_fly_start));

        activity.findViewById(R.id.game_fly_start).performClick();
        // Waits turns × 2 × the stored speed value 500, plus 1500 ms spare, that is 6500 ms,
        // before checking that the round has finished and the arrow is hidden.
        Thread.sleep(5 * 2 * 500 + 1500);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity, R.id.game_fly_hint_finished));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.game_fly_arrow).getVisibility());

        // mGameFly is private, so reflection reads it; getResultIndex gives the cell where the fly
        // stopped, and findViewWithTag matches the autoboxed Integer against each cell's tag with
        // equals.
        final Field game = GameFlyActivity.class.getDeclaredField("mGameFly");
        game.setAccessible(true);
        final int flyCell = ((GameFly) game.get(activity)).getResultIndex();
        ((ViewGroup) activity.findViewById(R.id.game_fly_grid)).findViewWithTag(flyCell).performClick();
        // The result text is checked after another short sleep and idle, so the test expects it to
        // appear asynchronously after the tap.
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        assertEquals("Right, the fly is here!", ((TextView) activity.findViewById(R.id.game_fly_hint_result)).getText().toString());
    }
}
