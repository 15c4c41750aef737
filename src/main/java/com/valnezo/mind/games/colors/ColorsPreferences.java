/*
 * Holds the colors game's time-limit flag and per-question duration in milliseconds; the score is
 * derived from the duration, not stored.
 */
package com.valnezo.mind.games.colors;

public class ColorsPreferences {
    public static final int INIT_DURATION = 5000;

    private Boolean mTimeLimit;
    private int mDuration; // milliseconds

    public ColorsPreferences(Boolean timeLimit, int duration) {
        mTimeLimit = timeLimit;
        mDuration = duration;
    }

    public Boolean getTimeLimit() {
        return mTimeLimit;
    }

    public int getDuration() {
        return mDuration;
    }

    public static ColorsPreferences getDefaultPreferences() {
        return new ColorsPreferences(true, INIT_DURATION);
    }

    public void setTimeLimit(Boolean timeLimit) {
        mTimeLimit = timeLimit;
    }

    public void setDuration(int duration) {
        // Values outside 0..5000 reset to 5000 rather than to the nearest bound, so -100 also
        // becomes 5000.
        if (duration >= 0 && duration <= ColorsPreferences.INIT_DURATION) {
            mDuration = duration;
        } else {
            mDuration = INIT_DURATION;
        }
    }

    /**
     * Example: a duration of 4200 gives a score of 800, and the default 5000 gives 0.
     */
    public int getScore() {
        return INIT_DURATION - mDuration;
    }
}
