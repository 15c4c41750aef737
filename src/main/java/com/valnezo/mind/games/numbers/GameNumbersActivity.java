/*
 * Runs a memory round: a square grid shows size×size of the shuffled numbers 1 to size²+size, and
 * the size numbers left out become the answer. Pressing Done replaces it with a grid of every
 * number. There the player toggles picks until as many are chosen as were hidden, and Verify
 * compares them with the answer. The score changes by time taken or by wrong picks, a fading hint
 * shows the outcome, and a new round starts when the fade ends. The score lives in Preferences,
 * sets the grid size, and is written to shared preferences on pause.
 */
package com.valnezo.mind.games.numbers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.mind.R;
import com.valnezo.mind.enums.GameType;
import com.valnezo.mind.games.GameActivity;
import com.valnezo.mind.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class GameNumbersActivity extends GameActivity {

	private static final String PREFERENCES_SCORE = "score";
	private static final String TAG = GameNumbersActivity.class.getCanonicalName();

	private LinearLayout mGridView;
	private Button mDoneButton;
	private Button mVerifyButton;
	private TextView mRulesText;
	private TextView scoreTextView;
	private Button mRetryButton;
	private TextView mResultHint;

	/**
	 * Numbers the player has picked on the result grid; cleared when that grid is built and cut
	 * down to only the wrong picks during checking.
	 */
	ArrayList<Integer> mUserAnswer = new ArrayList<>();
	/**
	 * The numbers left out of the question grid, exactly size of them; replaced by each
	 * addQuestionCells call.
	 */
	ArrayList<Integer> answer;
	/**
	 * startMillis and endMillis bound the time the question grid was on screen, which sets the
	 * reward for a correct answer.
	 */
	private long startMillis;
	private long endMillis;
	View.OnClickListener listener = new SelectNumberListener();
	private Preferences mPreferences;
	/**
	 * Set on pause so the end of the fade does not start a round while paused; onResume starts it
	 * instead.
	 */
	private boolean wasPaused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPreferences = readPreferences(this);

		setContentView(R.layout.activity_game_numbers);
		prepareToolbar();
		populateViews();
		// Posted so it runs after layout, when measured sizes are known; the grid is squared
		// before the first round fills it.
		mGridView.post(new Runnable() {
			@Override
			public void run() {
				setGridSize();
				addQuestionCells();
			}
		});

		attachListeners();
	}

	private void populateViews() {
		mGridView = (LinearLayout) findViewById(R.id.game_numbers_grid);
		mDoneButton = (Button) findViewById(R.id.game_numbers_done);
		mVerifyButton = (Button) findViewById(R.id.game_numbers_result_verify);
		mRetryButton = (Button) findViewById(R.id.game_numbers_result_retry);
		mRulesText = (TextView) findViewById(R.id.game_numbers_rules);
		mResultHint = (TextView) findViewById(R.id.game_number_result_hint);
		scoreTextView = (TextView) findViewById(R.id.game_numbers_score);
	}

	private void attachListeners() {
		mDoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareForResult();
			}
		});
		mVerifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUserAnswer(v);
			}
		});
		mRetryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addQuestionCells();
			}
		});
	}

	private ArrayList<Integer> generateData() {
		int size = mPreferences.getSize();
		// Gives size more numbers than the size×size cells, e.g. size 3 gives 1 to 12.
		int max = size * size + size;
		ArrayList<Integer> data = new ArrayList<>(max);
		for (int i = 1; i <= max; i++) {
			data.add(i);
		}

		Collections.shuffle(data);
		return data;
	}

	/**
	 * Makes the grid square using the smaller measured side; before layout both sides measure
	 * zero.
	 */
	private void setGridSize() {
		int measuredHeight = mGridView.getMeasuredHeight();
		int measuredWidth = mGridView.getMeasuredWidth();
		int min = Math.min(measuredHeight, measuredWidth);
		mGridView.getLayoutParams().height = min;
		mGridView.getLayoutParams().width = min;
	}

	/**
	 * Starts a round with fresh buttons and a fresh shuffle, and leaves the numbers not shown as
	 * the answer. Retry also calls it, which drops the current round without scoring.
	 */
	private void addQuestionCells() {
		startMillis = new Date().getTime();
		mVerifyButton.setVisibility(View.GONE);
		mRetryButton.setVisibility(View.GONE);
		mDoneButton.setVisibility(View.VISIBLE);
		int size = mPreferences.getSize();
		int max = size * size + size;
		scoreTextView.setText(getString(R.string.game_score, mPreferences.getScore()));

		mRulesText.setText(getString(R.string.game_numbers_hint, max, size));
		mGridView.removeAllViews();

		ArrayList<Integer> data = generateData();
		Iterator<Integer> iter = data.iterator();
		for (int i = 0; i < size; i++) {
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			mGridView.addView(row, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1));
			for (int j = 0; j < size; j++) {
				TextView cell = new TextView(this);
				if (iter.hasNext()) {
					cell.setText(iter.next().toString());
				}
				cell.setTextSize(24);
				cell.setBackgroundResource(R.drawable.border);
				cell.setGravity(Gravity.CENTER);
				row.addView(cell, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1));

				// Each shown number is removed from data, so only the size hidden numbers remain;
				// the list always holds more items than cells, so next() runs before every
				// remove().
				iter.remove();
			}
		}
		Log.i(TAG, "size of list is " + data.size());
		answer = data;
	}

	/**
	 * Records when memorizing ended and swaps in a grid of all size×(size+1) numbers to pick from;
	 * Verify stays disabled until the pick count matches.
	 */
	private void prepareForResult() {
		endMillis = new Date().getTime();

		mVerifyButton.setVisibility(View.VISIBLE);
		mVerifyButton.setAlpha(0.5f);
		mVerifyButton.setEnabled(false);
		mRetryButton.setVisibility(View.VISIBLE);
		mDoneButton.setVisibility(View.GONE);
		mUserAnswer.clear();
		int size = mPreferences.getSize();
		mRulesText.setText(getString(R.string.game_numbers_result_hint, size));


		mGridView.removeAllViews();
		for (int i = 0; i < size; i++) {
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			mGridView.addView(row, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1));
			for (int j = 0; j < size + 1; j++) {
				TextView cell = new TextView(this);
				// Row-major numbering from 1, e.g. size 3, row 1, column 2 gives 1*4+2+1 = 7; the
				// tag carries this value to the listener.
				int value = i * (size + 1) + j + 1;
				cell.setText(String.valueOf(value));
				cell.setTextSize(24);
				cell.setBackgroundResource(R.drawable.border);
				cell.setGravity(Gravity.CENTER);
				cell.setTag(value);
				cell.setOnClickListener(listener);
				row.addView(cell, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1));

			}
		}
		Log.i(TAG, "prepared for result");
	}

	private void prepareToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.main_game_type_numbers);
		}
	}

	/**
	 * Builds Preferences from the stored score, falling back to the default score of 0 when none
	 * is stored.
	 */
	public static Preferences readPreferences(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.numbers), Context.MODE_PRIVATE);
		return new Preferences(preferences.getInt(PREFERENCES_SCORE, Preferences.getDefaultPreferences().getScore()));
	}

	/**
	 * apply() writes the score in the background without blocking the caller.
	 */
	public static void updatePreferenceScore(Context context, int score) {
		SharedPreferences preferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.numbers), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(PREFERENCES_SCORE, score);
		editor.apply();
	}

	private void checkUserAnswer(View v) {
		mDoneButton.setVisibility(View.GONE);
		mVerifyButton.setVisibility(View.GONE);
		mRetryButton.setVisibility(View.GONE);

		// Leaves only the wrong picks; because Verify needs as many picks as answers, an empty
		// list means every pick was right.
		mUserAnswer.removeAll(answer);
		boolean correct = mUserAnswer.isEmpty();

		fireEvent(" answer is " + (correct ? "correct" : "wrong"));
		String message;
		int points;
		if (correct) {
			mRulesText.setText(R.string.game_numbers_result_correct_message);
			points = calculateCorrectAdition();
			message = getString(R.string.game_correct_answer);
		} else {
			StringBuilder sb = new StringBuilder();
			// Sorted ascending only for the message that lists the hidden numbers.
			Collections.sort(answer);
			boolean firstEntry = true;
			for (Integer i : answer) {
				if (firstEntry) {
					firstEntry = false;
				} else {
					sb.append(", ");
				}
				sb.append(i);
			}

			// less than 0, because there's always a penalty.
			points = -100 * mUserAnswer.size() / answer.size();
			message = getString(R.string.game_incorrect_answer) + "\n" + getString(R.string.game_numbers_result_incorrect_message) + "\n" + sb.toString();
		}

		showResults(correct, message, points);
	}

	/**
	 * Applies the points, then fades the hint over 0.6 s or 2 s; when the fade ends a new round
	 * starts unless the activity was paused.
	 */
	private void showResults(boolean correct, String message, int points) {
		vibrate(correct ? CORRECT_VIBRATION_DURATION : INCORRECT_VIBRATION_DURATION);
		Log.i(TAG, "adding " + points + " points");
		mPreferences.addScore(points);
		scoreTextView.setText(getString(R.string.game_score, mPreferences.getScore()));
		Animation animation;
		animation = new AlphaAnimation(1, 0);
		animation.setDuration(correct ? 600 : 2000);
		animation.setFillAfter(true);

		mResultHint.setBackground(ActivityCompat.getDrawable(this, correct ? R.drawable.color_result_hint_right : R.drawable.color_result_hint_wrong));
		mResultHint.setText(message);
		mResultHint.setAlpha(1f);
		mResultHint.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!wasPaused) {
					addQuestionCells();
				}
			}
		});
	}

	/**
	 * Rewards fast memorizing: under size² seconds earns 150, otherwise 100×size²/seconds, e.g.
	 * size 3 and 12 s gives 900/12 = 75. In that branch seconds is at least size², so it is never
	 * zero.
	 */
	private int calculateCorrectAdition() {
		long millis = endMillis - startMillis;
		Log.i(TAG, "calculateCorrectAdition: " + millis + "ms");
		// The cast applies to millis before the division, and the seconds are truncated to whole
		// seconds.
		int seconds = (int) millis / 1000;
		int size = mPreferences.getSize();
		int max = size * size;
		if (seconds < max) {
			return 150;
		} else {
			return 100 * max / seconds;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// need to rerun after resuming, because of animation listener will not work under current implementation
		if (wasPaused) {
			addQuestionCells();
			Log.i(TAG, "rerunAfterResume onResume");
		}
		wasPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;
		// Saves the in-memory score so the next readPreferences sees the latest value.
		updatePreferenceScore(this, mPreferences.getScore());
	}

	@Override
	protected void beforeLeaveActivity() {

	}

	@Override
	protected void cancelLeaveActivity() {

	}

	/**
	 * Toggles a number in the pick list along with its highlight, and enables Verify only when the
	 * pick count equals the hidden count.
	 */
	class SelectNumberListener implements View.OnClickListener {


		@Override
		public void onClick(View v) {
			Integer tag = (Integer) v.getTag();

			if (mUserAnswer.contains(tag)) {
				// tag is an Integer, so this removes by value, not by index.
				mUserAnswer.remove(tag);
				v.setBackgroundResource(R.drawable.border);
			} else {
				mUserAnswer.add(tag);
				v.setBackgroundResource(R.drawable.border_cell_yellow);
			}
			boolean enable = mUserAnswer.size() == answer.size();

			mVerifyButton.setEnabled(enable);
			mVerifyButton.setAlpha(enable ? 1 : 0.5f);

			String text = "";
			for (Integer i : mUserAnswer) {
				text += i + ", ";
			}

			Log.i(TAG, text);
		}
	}
}
