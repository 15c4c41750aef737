/*
 * Holds the anagram settings, namely whether the time limit is on and the per-question duration,
 * and derives the score and level from the duration.
 */
package com.valnezo.mind.games.anagrams;

public class AnagramsPreferences {

    public final static int INIT_DURATION = 10000;

    private boolean mTimeLimit;
    private int mDuration;

    public AnagramsPreferences(final Boolean timeLimit, final int duration) {
        mTimeLimit = timeLimit;
        mDuration = duration;
    }

    public boolean hasTimeLimit() {
        return mTimeLimit;
    }

    public int getDuration() {
        return mDuration;
    }

    public static AnagramsPreferences getDefaultPreferences() {
        return new AnagramsPreferences(true, INIT_DURATION);
    }

    public void setTimeLimit(final boolean timeLimit) {
        mTimeLimit = timeLimit;
    }

    public void setDuration(final int duration) {
        // Values below zero or above INIT_DURATION become INIT_DURATION, so the duration stays
        // between 0 and 10000.
        if (duration < 0 || duration > INIT_DURATION) {
            mDuration = INIT_DURATION;
        } else {
            mDuration = duration;
        }
    }

    public int getScore(){
        // The score grows as the duration shrinks: a duration of 8500 gives 1500, which getLevel
        // maps to LEVEL_3.
        return INIT_DURATION - mDuration;
    }

    public AnagramsLevel getLevel(){
        return AnagramsLevel.getFromScore(getScore());
    }

}
