/*
 * Generates and keeps the current question: a random left grid of black and white cells and a
 * right grid that is the left one turned clockwise by 90, 180 or 270 degrees, with one cell
 * flipped when the expected answer is no. It also keeps timer progress and the started flag across
 * activity recreation, and changes the shared duration after each timed answer. nextQuestion must
 * run before the getters or isAnswerCorrect, since both arrays start null.
 */
package com.valnezo.mind.games.rotation;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;

import com.valnezo.mind.utils.CommonUtils;
import com.valnezo.mind.utils.ScoreUtils;

import java.util.Date;
import java.util.Random;

public class RotationViewModel extends AndroidViewModel {

	private final String TAG = CommonUtils.getTagName(this);
	private final Random mRandom = new Random();

	private final int mDimension = 5;

	private RotationColors[] questionLeft;
	private RotationColors[] questionRight;

	private boolean mAnswer;

	/**
	 * Time in milliseconds when the current question was made, passed to the score calculation.
	 */
	private long lastQuestionDate;
	private long currentProgress = 0;
	private boolean inProgress = false;

	private final RotationPreferences preferences;

	public RotationViewModel(Application application) {
		super(application);

		// Loaded once from the Application context; the activity reads and changes this same
		// object.
		preferences = RotationActivity.readPreferences(application);
	}
	
	public void nextQuestion() {
		lastQuestionDate = new Date().getTime();
		generateQuestionFirst();
		generateQuestionSecond();
	}

	private void generateQuestionFirst() {
		final int size = mDimension * mDimension;
		questionLeft = new RotationColors[size];

		for (int x = 0; x < mDimension; x++) {
			for (int y = 0; y < mDimension; y++) {
				questionLeft[y * mDimension + x] = mRandom.nextBoolean() ? RotationColors.black : RotationColors.white;
			}
		}
	}

	private void generateQuestionSecond() {
		// nextInt(3) + 1 gives 1 to 3 quarter turns, so the right grid is never left in its
		// original orientation.
		final int rotations = mRandom.nextInt(3) + 1;

		questionRight = questionLeft.clone();

		// rotate the grid by 90 degrees the chosen number of times
		for (int r = 0; r < rotations; r++) {

			// Each pass reads from a copy, since writing in place would overwrite cells still to
			// be read. Cell (row x, column y) takes (row dim-1-y, column x), a clockwise turn:
			// with dim 5, index 20, the bottom-left cell, moves to index 0.
			RotationColors[] rotation = questionRight.clone();

			for (int y = 0; y < mDimension; y++) {
				for (int x = 0; x < mDimension; x++) {
					final int fill = x * mDimension + y;
					final int source = (mDimension - y - 1) * mDimension + x;
					questionRight[fill] = rotation[source];
				}
			}
		}

		// for a "no" answer flip one cell so the grids no longer match
		mAnswer = mRandom.nextBoolean();
		if (!mAnswer) {
			// Any of the dim * dim cells, 25 here, may be the one flipped.
			final int diffIndex = mRandom.nextInt(questionRight.length);
			questionRight[diffIndex] = (questionRight[diffIndex] == RotationColors.black ? RotationColors.white : RotationColors.black);
		}
	}

	public boolean isAnswerCorrect(boolean answerValue) {
		return answerValue == mAnswer;
	}

	public void updateScore(boolean answerResult) {
		int duration = preferences.getDuration();
		// The change comes from ScoreUtils, given the result, the current duration, 200 and the
		// question start time; setDuration then replaces any sum outside 0 to INIT_DURATION with
		// INIT_DURATION.
		final int addition = ScoreUtils.getAddition(answerResult, duration, 200, lastQuestionDate);
		duration += addition;
		preferences.setDuration(duration);
		Log.i(TAG, "addition is " + addition);
	}

	public RotationPreferences getPreferences() {
		return preferences;
	}

	public boolean hasQuestion() {
		return questionLeft != null & questionRight != null;
	}

	public RotationColors[] getQuestionLeft() {
		return questionLeft;
	}

	public RotationColors[] getQuestionRight() {
		return questionRight;
	}

	public boolean isInProgress() {
		return inProgress;
	}

	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
	}

	public long getCurrentProgress() {
		return currentProgress;
	}

	public void setCurrentProgress(long currentProgress) {
		this.currentProgress = currentProgress;
	}

	public int getDimension() {
		return mDimension;
	}
}
