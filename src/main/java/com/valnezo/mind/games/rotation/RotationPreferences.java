/*
 * Holds the time-limit flag and current duration; score is INIT_DURATION minus duration, so 7500
 * gives 2500.
 */
package com.valnezo.mind.games.rotation;

public class RotationPreferences {
	
	public static final int INIT_DURATION = 10000;

	private Boolean mTimeLimit;
	private int mDuration;

	public RotationPreferences(Boolean timeLimit, int duration) {
		mTimeLimit = timeLimit;
		mDuration = duration;
	}
	
	public Boolean hasTimeLimit() {
		return mTimeLimit;
	}
	
	public int getDuration() {
		return mDuration;
	}

	public static RotationPreferences getDefaultPreferences() {
		return new RotationPreferences(true, INIT_DURATION);
	}

	public void setTimeLimit(Boolean timeLimit) {
		mTimeLimit = timeLimit;
	}

	public void setDuration(int duration) {
		// Out-of-range values such as -1 or 12000 are replaced by INIT_DURATION, which drops the
		// score back to 0.
		if (duration < 0 || duration > INIT_DURATION) {
			duration = INIT_DURATION;
		}
		mDuration = duration;
	}
	
	public int getScore() {
		return INIT_DURATION - mDuration;
	}
}
