/*
 * Holds the running score, kept at zero or above, and derives the grid size from it: 3 below 500,
 * rising by one at 500, 1000, 2000 and 4000, up to 7.
 */
package com.valnezo.mind.games.numbers;

public class Preferences {

	private int mScore;

	public Preferences(int score) {
		mScore = score;
	}

	public int getSize() {
		if (mScore < 500)
			return 3;
		if (mScore < 1000)
			return 4;
		if (mScore < 2000)
			return 5;
		if (mScore < 4000)
			return 6;
		return 7;
	}

	public void addScore(int fineOrPoints) {
		mScore += fineOrPoints;
		if (mScore <= 0) {
			mScore = 0;
		}
	}

	public int getScore() {
		return mScore;
	}

	public static Preferences getDefaultPreferences() {
		return new Preferences(0);
	}
}
