/*
 * Holds the in-memory game settings: whether the time limit is on and the running score. Defaults
 * are time limit on and score 0.
 */
package com.valnezo.mind.games.rotationPlus;

public class RotationPlusPreferences {
    private boolean mTimeLimit;
    private int mScore;

    public RotationPlusPreferences(final boolean timeLimit, final int score) {
        mTimeLimit = timeLimit;
        mScore = score;
    }

    public int getScore() {
        return mScore;
    }

    public static RotationPlusPreferences getDefaultPreferences() {
        return new RotationPlusPreferences(true, 0);
    }

    /**
     * Negative values become zero, and addScore goes through here, so adding -100 to a score of 40
     * leaves 0, not -60.
     */
    public void setScore(final int score) {
        if (score < 0) {
            mScore = 0;
        }
        else {
            mScore = score;
        }
    }

    public void addScore(final int score) {
        setScore(mScore + score);
    }

    public boolean getTimeLimit() {
        return mTimeLimit;
    }

    public void setTimeLimit(final boolean timeLimit) {
        mTimeLimit = timeLimit;
    }
}
