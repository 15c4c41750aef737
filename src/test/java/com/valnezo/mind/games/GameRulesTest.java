/*
 * Pins the game rules with plain JUnit and no Android runtime. It covers the anagram level table
 * and its score bounds, score additions by rightness and answer time, and each game's duration
 * ranges. It also covers the zero floor on scores, board sizes by score for Schulte and numbers,
 * and the fly settings' fallbacks. Preference objects are built directly or through
 * getDefaultPreferences, so nothing is read from storage.
 */
package com.valnezo.mind.games;

import static org.junit.Assert.assertEquals;

import com.valnezo.mind.R;
import com.valnezo.mind.games.anagrams.AnagramsLevel;
import com.valnezo.mind.games.anagrams.AnagramsPreferences;
import com.valnezo.mind.games.colors.ColorsPreferences;
import com.valnezo.mind.games.fly.FlyPreferences;
import com.valnezo.mind.games.fly.Speed;
import com.valnezo.mind.games.fly.Turns;
import com.valnezo.mind.games.numbers.NumbersPreferences;
import com.valnezo.mind.games.rotation.RotationPreferences;
import com.valnezo.mind.games.rotationPlus.RotationPlusPreferences;
import com.valnezo.mind.games.shulte.SchulteLevel;
import com.valnezo.mind.games.shulte.SchultePreferences;
import com.valnezo.mind.games.shulte.ShultePreferences;
import com.valnezo.mind.utils.ScoreUtils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The rules the games rest on, outside any screen. */
public class GameRulesTest {

    @Test
    public void levelTablePrintsTheLevelOfEveryScoreFromMinus50To3050() {
        // System.out is swapped to capture the table and restored in finally, so a throwing main
        // cannot leave later tests printing into the buffer.
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            AnagramsLevel.main();
        } finally {
            System.setOut(out);
        }
        // Splits on any line break; trim drops the final newline, so no empty last line is
        // counted.
        final String[] lines = printed.toString().trim().split("\\R");
        assertEquals(63, lines.length);
        assertEquals("-50LEVEL_1", lines[0]);
        assertEquals("300LEVEL_2", lines[7]);
        assertEquals("3050LEVEL_4", lines[62]);
    }

    @Test
    public void scoreAdditionDependsOnRightnessAndAnswerTime() {
        // now is read once, so each call's age is fixed against it apart from the few milliseconds
        // between calls.
        final long now = System.currentTimeMillis();
        // A false first argument gives the full 100. True gives a loss that shrinks as the time
        // ages: -100 at 1 s, -50 at 3 s, -5 at 4.5 s and 0 past the 5000 window.
        assertEquals(100, ScoreUtils.getAddition(false, 5000, 100, now));
        assertEquals(-100, ScoreUtils.getAddition(true, 5000, 100, now - 1000));
        assertEquals(-50, ScoreUtils.getAddition(true, 5000, 100, now - 3000));
        assertEquals(-5, ScoreUtils.getAddition(true, 5000, 100, now - 4500));
        assertEquals(0, ScoreUtils.getAddition(true, 5000, 100, now - 6000));
    }

    @Test
    public void durationsOutsideTheirRangeStartOver() {
        final ColorsPreferences colors = ColorsPreferences.getDefaultPreferences();
        // A zero duration scores 5000 and -1 scores 0, so a negative duration counts as out of
        // range.
        colors.setDuration(0);
        assertEquals(5000, colors.getScore());
        colors.setDuration(-1);
        assertEquals(0, colors.getScore());

        final AnagramsPreferences anagrams = AnagramsPreferences.getDefaultPreferences();
        // 8500 stays in range and lands in LEVEL_3, while 10001 is out of range and scores 0.
        anagrams.setDuration(8500);
        assertEquals(AnagramsLevel.LEVEL_3, anagrams.getLevel());
        anagrams.setDuration(10001);
        assertEquals(0, anagrams.getScore());

        final RotationPreferences rotation = RotationPreferences.getDefaultPreferences();
        // Rotation likewise treats a negative duration as out of range.
        rotation.setDuration(-5);
        assertEquals(0, rotation.getScore());
    }

    @Test
    public void scoresNeverGoBelowZero() {
        // Each score starts at 40 and loses 100, and it stops at 0 instead of reaching -60.
        final RotationPlusPreferences rotationPlus = new RotationPlusPreferences(true, 40);
        rotationPlus.addScore(-100);
        assertEquals(0, rotationPlus.getScore());
        final NumbersPreferences numbers = new NumbersPreferences(40);
        numbers.addScore(-100);
        assertEquals(0, numbers.getScore());
        final SchultePreferences schulte = new SchultePreferences(40);
        schulte.addScore(-100);
        assertEquals(0, schulte.getScore());
        // Both Schulte preference classes keep the same floor.
        final ShultePreferences olderSchulte = new ShultePreferences(40);
        olderSchulte.addScore(-100);
        assertEquals(0, olderSchulte.getScore());
    }

    @Test
    public void levelsFollowTheScore() {
        // LEVEL_1 covers negative scores up to 299, LEVEL_2 starts at 300, and LEVEL_4 starts at
        // 2000, with 1999 still LEVEL_3.
        assertEquals(AnagramsLevel.LEVEL_1, AnagramsLevel.getFromScore(-10));
        assertEquals(AnagramsLevel.LEVEL_1, AnagramsLevel.getFromScore(299));
        assertEquals(AnagramsLevel.LEVEL_2, AnagramsLevel.getFromScore(300));
        assertEquals(AnagramsLevel.LEVEL_3, AnagramsLevel.getFromScore(1999));
        assertEquals(AnagramsLevel.LEVEL_4, AnagramsLevel.getFromScore(2000));

        // The Schulte grid grows from 4 to 7 at 300, 700 and 1200 points, and the zero-point level
        // has an ideal time of 20000.
        assertEquals(4, new SchultePreferences(299).getSize());
        assertEquals(5, new SchultePreferences(300).getSize());
        assertEquals(6, new SchultePreferences(700).getSize());
        assertEquals(7, new SchultePreferences(1200).getSize());
        assertEquals(20000, SchulteLevel.fromPoints(0).getIdealTime());

        // The numbers size grows from 3 to 7 at 500, 1000, 2000 and 4000 points.
        assertEquals(3, new NumbersPreferences(499).getSize());
        assertEquals(4, new NumbersPreferences(500).getSize());
        assertEquals(5, new NumbersPreferences(1000).getSize());
        assertEquals(6, new NumbersPreferences(2000).getSize());
        assertEquals(7, new NumbersPreferences(4000).getSize());
    }

    @Test
    public void flySettingsFallBackToTenTurnsAtNormalSpeed() {
        final FlyPreferences defaults = FlyPreferences.getDefaultPreferences();
        assertEquals(Turns.Ten, defaults.getTurns());
        assertEquals(Speed.Normal, defaults.getSpeed());
        // Unknown values such as 7 fall back to ten turns and normal speed. 1100 maps to slow, and
        // the id for 15 maps to fifteen turns.
        assertEquals(Turns.Ten, Turns.getByValue(7));
        assertEquals(Speed.Normal, Speed.getByValue(7));
        assertEquals(Turns.Fifteen, Turns.getById(R.id.game_fly_pref_turns_15));
        assertEquals(Speed.Slow, Speed.getByValue(1100));
    }
}
