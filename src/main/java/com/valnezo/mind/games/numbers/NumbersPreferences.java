/*
 * Holds the numbers-game score in memory and derives the grid size from it, so the score is the
 * only value that needs persisting.
 */
package com.valnezo.mind.games.numbers;

public class NumbersPreferences {

    private int mScore;

    public NumbersPreferences(int score) {
        this.mScore = score;
    }

    /**
     * Size grows in steps with score; for example, 750 gives 4, which is a 4×4 question grid.
     */
    public int getSize() {
        if (mScore < 500) {
            return 3;
        }
        if (mScore < 1000) {
            return 4;
        }
        if (mScore < 2000) {
            return 5;
        }
        if (mScore < 4000) {
            return 6;
        }
        return 7;
    }

    /**
     * A penalty larger than the current score leaves 0.
     */
    public void addScore(int value) {
        this.mScore = Math.max(mScore + value, 0);
    }

    public int getScore() {
        return mScore;
    }

    public static NumbersPreferences getDefaultPreferences() {
        return new NumbersPreferences(0);
    }
}
