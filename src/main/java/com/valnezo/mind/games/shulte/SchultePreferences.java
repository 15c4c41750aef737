/*
 * Holds the player's score in memory and never lets it go below zero. The grid size is derived
 * from the score's level on each call, not stored.
 */
package com.valnezo.mind.games.shulte;

public class SchultePreferences {
    private int mScore;

    public SchultePreferences(int score) {
        mScore = score;
    }

    public int getScore() {
        return mScore;
    }

    public static SchultePreferences getDefaultPreferences() {
        return new SchultePreferences(0);
    }

    public void setScore(int score) {
        // A negative total becomes 0, e.g. 5 + (-20) gives 0.
        mScore = Math.max(score, 0);
    }

    public int getSize() {
        return SchulteLevel.fromPoints(this.getScore()).getSize();
    }

    public void addScore(int correctAdition) {
        setScore(mScore + correctAdition);
    }
}
