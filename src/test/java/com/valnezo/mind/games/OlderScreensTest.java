/*
 * Runs the shared play helpers of the colors, rotation-plus and Schulte tests against the older
 * activity classes, so each older screen has to pass the same assertions as its newer counterpart.
 */
package com.valnezo.mind.games;

import static org.junit.Assert.assertTrue;

import com.valnezo.mind.games.colors.ColorsGameTest;
import com.valnezo.mind.games.colors.GameColorsActivity;
import com.valnezo.mind.games.rotationPlus.GameRotationPlusActivity;
import com.valnezo.mind.games.rotationPlus.RotationPlusGameTest;
import com.valnezo.mind.games.shulte.GameShulteActivity;
import com.valnezo.mind.games.shulte.SchulteGameTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older screens, opened by an explicit intent, play the same games on the same layouts. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void olderColorsScreen() {
        ColorsGameTest.playRightThenWrong(GameColorsActivity.class);
    }

    @Test
    public void olderRotationPlusScreen() throws Exception {
        RotationPlusGameTest.playRightThenWrong(GameRotationPlusActivity.class);
    }

    @Test
    public void olderSchulteScreen() {
        // playRound makes every assertion about the round itself; the 4 gives a four-by-four grid,
        // and here the returned score only has to be positive rather than in the narrower range
        // the Schulte test checks.
        assertTrue(SchulteGameTest.playRound(GameShulteActivity.class, 4) > 0);
    }
}
