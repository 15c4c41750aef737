/*
 * Holds the Schulte score, kept at zero or above, and derives the grid side length from it.
 */
package com.valnezo.mind.games.shulte;

public class ShultePreferences {
    private int mScore;


    public ShultePreferences(int score) {
        mScore = score;
    }

    public int getScore() {
        return mScore;
    }

    public static ShultePreferences getDefaultPreferences() {
        return new ShultePreferences(0);
    }

    public void setScore(int score) {
        // Negative totals clamp to zero, e.g. 5 plus -12 stores 0.
        if (score < 0) {
            score = 0;
        }
        mScore = score;
    }

    public int getSize() {
        return SchulteLevel.fromPoints(getScore()).getSize();
    }

    public void addScore(int score) {
        setScore(mScore + score);
    }
}
