/*
 * Maps a score to one of four difficulty levels, each with the score it starts at, a font size and
 * the string array resource that supplies its words.
 */
package com.valnezo.mind.games.anagrams;

import com.valnezo.mind.R;

public enum AnagramsLevel {
    LEVEL_1(0, 24, R.array.anagrams_array_5),
    LEVEL_2(300, 24, R.array.anagrams_array_6),
    LEVEL_3(1000, 24, R.array.anagrams_array_7),
    LEVEL_4(2000, 24, R.array.anagrams_array_8);

    private final int minScore;
    private final int fontSize;
    private final int resourceId;

    AnagramsLevel(int minScore, int fontSize, int resourceId) {
        this.minScore = minScore;
        this.fontSize = fontSize;
        this.resourceId = resourceId;
    }

    public int getMinScore() {
        return minScore;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * Thresholds are checked from the highest down, so the first one met wins, and negative scores
     * fall to LEVEL_1. For example, 1500 is below 2000 but reaches 1000, giving LEVEL_3.
     */
    public static AnagramsLevel getFromScore(int score) {
        if (score < 0) {
            return LEVEL_1;
        } else if (score >= LEVEL_4.getMinScore()) {
            return LEVEL_4;
        } else if (score >= LEVEL_3.getMinScore()) {
            return LEVEL_3;
        } else if (score >= LEVEL_2.getMinScore()) {
            return LEVEL_2;
        } else {
            return LEVEL_1;
        }
    }

    /**
     * Prints the level chosen for every score from -50 to 3050 in steps of 50.
     */
    public static void main(String... args) {
        for (int i = -50; i < 3100; i += 50) {
            System.out.println(i + getFromScore(i).toString());
        }
    }
}
