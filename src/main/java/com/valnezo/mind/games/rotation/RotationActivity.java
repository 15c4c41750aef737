/*
 * Runs a timed or untimed game in which the player says whether the right grid is a turned copy of
 * the left one. The question, timer progress and score live in RotationViewModel, which outlives
 * recreation. This activity draws the cells, wires the yes/no buttons and drives the progress bar
 * timer. Control runs from the progress bar ready callback to renderQuestion, then an answer click
 * or timeout to showResults, whose result hint calls nextQuestion. Pause, drawer and leave paths
 * stop the timer, and coming back draws a fresh question; the time-limit flag and duration are
 * stored in the game's SharedPreferences file.
 */
package com.valnezo.mind.games.rotation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valnezo.mind.R;
import com.valnezo.mind.databinding.ActivityGameRotationBinding;
import com.valnezo.mind.enums.GameType;
import com.valnezo.mind.games.GameActivity;
import com.valnezo.mind.utils.PreferencesUtils;
import com.valnezo.mind.views.ProgressBar;
import com.valnezo.mind.views.ScoreView;

public class RotationActivity   extends GameActivity {
	
	/**
	 * Keys in the rotation SharedPreferences file; readPreferences and both update methods must
	 * use the same strings, or stored values are read back as defaults.
	 */
	private static final String PREFERENCES_DURATION = "duration";
	private static final String PREFERENCES_TIME_LIMIT = "time_limit";

	private LinearLayout grid1;
	private LinearLayout grid2;

	private Button yesButton;
	private Button noButton;

	/**
	 * Set by onPause so that onResume draws a new question only after a real pause; on the first
	 * resume after onCreate, the progress bar ready callback renders the question instead.
	 */
	private boolean wasPaused;

	/**
	 * The same instance the view model owns, so duration changes made by vm.updateScore show in
	 * renderScoreText without reloading.
	 */
	private RotationPreferences preferences;

    ActivityGameRotationBinding binding;
	RotationViewModel vm;

	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        binding = ActivityGameRotationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

		// Obtained through ViewModelProvider so the question, progress and score survive a
		// configuration change that recreates this activity.
		vm = new ViewModelProvider(this).get(RotationViewModel.class);

		preferences = vm.getPreferences();

		bindViews();
		prepareToolbarCommon(true);
		preparePreferences();
		prepareProgressBar();

		renderScoreText(false);

		// Posted so the container has been measured first; measured sizes are zero before the
		// first layout pass.
		binding.gridsContainer.post(this::setGridSize);
	}

	private void setGridSize() {
		final LinearLayout layoutGrids = binding.gridsContainer;
		final TextView questionLabel = binding.question;

		final boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		// in portrait the question label takes part of the container height
		final int layoutHeight;
		if(isLandscape) {
			layoutHeight = layoutGrids.getMeasuredHeight();
		} else {
			layoutHeight = layoutGrids.getMeasuredHeight() - questionLabel.getMeasuredHeight();
		}

		// Two square grids sit side by side, so each gets half the width but no more than the free
		// height; e.g. width 1000, height 800 and a 100 tall label in portrait give min(500, 700)
		// = 500.
		final int reqGridSize = Math.min(layoutGrids.getMeasuredWidth() / 2, layoutHeight);

		final ViewGroup.LayoutParams paramsGrid1 = grid1.getLayoutParams();
		final ViewGroup.LayoutParams paramsGrid2 = grid2.getLayoutParams();

		paramsGrid2.width = reqGridSize;
		paramsGrid2.height = reqGridSize;

		paramsGrid1.width = reqGridSize;
		paramsGrid1.height = reqGridSize;
	}

	private void bindViews() {
		grid1 = binding.gridLeft;
		grid2 = binding.gridRight;
		yesButton = binding.yes;
		noButton = binding.no;
		progressBar = binding.progressBar;
	}

	private void preparePreferences() {
		final SwitchMaterial swTimeLimit = binding.preferencesTimeLimit;
		swTimeLimit.setChecked(preferences.hasTimeLimit());
		// Toggling stores the flag, updates the shared preferences object, then shows or hides the
		// score to match.
		swTimeLimit.setOnCheckedChangeListener((btn, isChecked) -> {
			updatePreferenceTimeLimit(isChecked);
			renderScoreText(false);
		});
	}

	private void prepareProgressBar() {

		progressBar.setEventListener(new ProgressBar.IEventListener() {
			@Override
			public void onCreate() {
				Log.d(TAG, "progress bar is ready");

				// After recreation the view model still holds its question, so it is kept and the
				// timer resumes from the saved progress.
				if (!vm.hasQuestion()) {
					vm.nextQuestion();
				}

				renderQuestion();
				startTimerIfInProgress();
			}

			@Override
			public void onFinish() {
				// Running out of time is handled as a wrong answer.
				showResults(false, getString(R.string.game_time_over));
			}
		});
	}

	/**
	 * Rebuilds a grid as dim rows of dim equally weighted cells, reading colors row-major so that
	 * index y * dim + x matches the view model's arrays; e.g. with dim 5, row 2 column 3 is index
	 * 13.
	 */
	private void addCells(LinearLayout layout, RotationColors[] colors) {
		layout.removeAllViews();

		final int dim = vm.getDimension();

		for(int y = 0; y < dim; y++) {
			LinearLayout subLayout = new LinearLayout(this);
			subLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			layout.addView(subLayout, l);

			for(int x = 0; x < dim; x++) {
				RotationColors color = colors[y * dim + x];

				FrameLayout container = new FrameLayout(this);
				Drawable background = ActivityCompat.getDrawable(this, color.getResId());
				container.setBackground(background);

				LinearLayout.LayoutParams lx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
				subLayout.addView(container, lx);
			}
		}
	}

	private void attachListeners() {
		yesButton.setOnClickListener(this::onAnswerClick);
		noButton.setOnClickListener(this::onAnswerClick);
	}

	private void removeListeners() {
		yesButton.setOnClickListener(null);
		noButton.setOnClickListener(null);
	}

	private void cancelTimers() {
		progressBar.cancel();
	}

	/**
	 * Shared end of a question for answers and timeouts: vibrates by outcome and changes the
	 * duration only in timed mode. It then blocks further clicks, stops the timer and refreshes
	 * the score, and the result hint calls nextQuestion to go on.
	 */
	private void showResults(boolean result, String text) {

		long vibrationTime;
		if (result) {
			vibrationTime = CORRECT_VIBRATION_DURATION;
		} else {
			vibrationTime = INCORRECT_VIBRATION_DURATION;
		}

		vibrate(vibrationTime);

		if (preferences.hasTimeLimit()) {
			vm.updateScore(result);

		}

		// Listeners are removed so a second tap cannot answer the same question twice;
		// renderQuestion attaches them again.
		removeListeners();
		cancelTimers();
		renderScoreText(true);

		binding.resultHint.showMessage(result, text, this::nextQuestion);
	}

	private void nextQuestion() {
		Log.i(TAG, "Generating rotation question " + preferences.getDuration());

		// Progress restarts at zero so the new question gets the full duration.
		vm.setCurrentProgress(0);
		vm.nextQuestion();
		renderQuestion();
		startTimerIfInProgress();
	}
	
	private void renderQuestion() {
		Log.d(TAG, "reset timer");
		progressBar.reset();

		grid1.post(() -> addCells(grid1, vm.getQuestionLeft()));
		grid2.post(() -> addCells(grid2, vm.getQuestionRight()));

		attachListeners();
	}

	/**
	 * The timer runs only in timed mode and only after the first answer has set inProgress, so the
	 * opening question waits for the player.
	 */
	private void startTimerIfInProgress() {
		if (preferences.hasTimeLimit()) {
			if (vm.isInProgress()) {
				progressBar.start(preferences.getDuration(), vm.getCurrentProgress());
			}
		}
	}

	private void renderScoreText(boolean withAnimation) {
		final ScoreView score = binding.score;
		// INVISIBLE rather than GONE keeps the score's space in the layout when there is no time
		// limit.
		if (preferences.hasTimeLimit()) {
			score.setVisibility(View.VISIBLE);
			score.updateScore(preferences.getScore(), withAnimation);
		} else {
			score.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Static so the view model can load settings from its Application context; missing keys fall
	 * back to the defaults, time limit on and duration 10000.
	 */
	public static RotationPreferences readPreferences(Context context) {
		final SharedPreferences sharedPref = context.getSharedPreferences(
				PreferencesUtils.getPreferencesName(GameType.rotation), Context.MODE_PRIVATE);
		return new RotationPreferences(
				sharedPref.getBoolean(PREFERENCES_TIME_LIMIT, RotationPreferences.getDefaultPreferences().hasTimeLimit()),
				sharedPref.getInt(PREFERENCES_DURATION, RotationPreferences.getDefaultPreferences().getDuration()));
	}

	/**
	 * apply writes in the background; the in-memory preferences are updated as well, so the
	 * running game uses the new flag at once.
	 */
	private void updatePreferenceTimeLimit(boolean timeLimit) {
		SharedPreferences sharedPref = getSharedPreferences(
				PreferencesUtils.getPreferencesName(GameType.rotation), Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(PREFERENCES_TIME_LIMIT, timeLimit);
		editor.apply();

		preferences.setTimeLimit(timeLimit);
	}

	/**
	 * Only the duration is stored here; onPause calls it to save the duration that scoring has
	 * changed.
	 */
	public static void updatePreferenceDuration(Context context, int duration) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				PreferencesUtils.getPreferencesName(GameType.rotation), Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(PREFERENCES_DURATION, duration);
		editor.apply();
	}

	/**
	 * Marks the game as started and maps the yes button to true and any other view to false, then
	 * compares that with the view model's answer.
	 */
	public void onAnswerClick(View v){
		vm.setInProgress(true);

		final boolean answerValue = v.getId() == R.id.yes;
		final boolean isAnswerCorrect = vm.isAnswerCorrect(answerValue);

		showResults(
				isAnswerCorrect,
				getString(isAnswerCorrect ? R.string.game_correct_answer : R.string.game_incorrect_answer));
		fireEvent(" answer is " + (isAnswerCorrect ? "correct" : "wrong"));
	}

	@Override
	protected void onPause() {
		super.onPause();

		wasPaused = true;
		// The saved progress lets a recreated activity resume the timer at the same point; a plain
		// resume of this instance calls nextQuestion, which resets it to zero.
		vm.setCurrentProgress(progressBar.getProgress());
		cancelTimers();
		updatePreferenceDuration(this, preferences.getDuration());
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (wasPaused) {
			Log.i(TAG, "rerunAfterResume onResume");
			// Any exception while drawing the next question closes the activity and is logged.
			try {
				nextQuestion();
			} catch (Exception e) {
				finish();
				Log.w(TAG, "error while resuming", e);
			}
		}

		wasPaused = false;
	}

	@Override
	protected void beforeLeaveActivity() {
		// The timer stops while leaving is pending; cancelling the leave starts a fresh question
		// rather than resuming the old one.
		cancelTimers();
	}

	@Override
	protected void cancelLeaveActivity() {
		nextQuestion();
	}

	@Override
	protected void onDrawerOpened() {
		super.onDrawerOpened();

		// An open drawer stops the timer, and closing it draws a new question.
		cancelTimers();
	}

	@Override
	protected void onDrawerClosed() {
		super.onDrawerClosed();

		nextQuestion();
	}
}
