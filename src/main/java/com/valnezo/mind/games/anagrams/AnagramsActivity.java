/*
 * Anagram game screen: it shows a word and four letter strings, exactly one of which uses the same
 * letters, and reacts to the player's pick. Game state lives in AnagramsViewModel so it survives
 * recreation, and this activity renders it and runs the per-question timer in the custom
 * ProgressBar. The first question is drawn when the progress bar reports it is ready. After that,
 * the result hint's callback, resuming, closing the drawer and cancelling the leave dialog all
 * lead to nextQuestion. Scoring and the timer apply only while the time limit switch is on.
 */
package com.valnezo.mind.games.anagrams;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valnezo.mind.R;
import com.valnezo.mind.databinding.ActivityGameAnagramsBinding;
import com.valnezo.mind.enums.GameType;
import com.valnezo.mind.games.GameActivity;
import com.valnezo.mind.utils.PreferencesUtils;
import com.valnezo.mind.views.ProgressBar;
import com.valnezo.mind.views.ScoreView;

import java.util.Arrays;
import java.util.List;

public class AnagramsActivity extends GameActivity {

    /**
     * Keys inside the anagrams preferences file; readPreferences and both update methods must use
     * the same names.
     */
    private static final String PREFERENCES_TIME_LIMIT = "time_limit";
    private static final String PREFERENCES_DURATION = "duration";

    ActivityGameAnagramsBinding binding;
    private ProgressBar progressBar;
    private List<Button> variantButtons;

    private AnagramsViewModel vm;
    private AnagramsPreferences mPreferences;

    private boolean wasPaused;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        binding = ActivityGameAnagramsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindViews();

        // The preferences object belongs to the ViewModel, so changes made through mPreferences
        // are the ones it scores against.
        vm = new ViewModelProvider(this).get(AnagramsViewModel.class);
        mPreferences = vm.getPreferences();
        preparePreferences();
        prepareToolbarCommon(true);
        prepareProgressBar();

        renderScoreText(false);
    }

    private void bindViews() {
        progressBar = binding.progressBar;
        variantButtons = Arrays.asList(
                binding.variant1,
                binding.variant2,
                binding.variant3,
                binding.variant4
        );
    }

    private void preparePreferences() {
        SwitchMaterial switchMaterial = binding.preferencesTimeLimit;
        switchMaterial.setChecked(mPreferences.hasTimeLimit());
        switchMaterial.setOnCheckedChangeListener((r, state) -> {
            updatePreferenceTimeLimit(state);
            renderScoreText(false);
        });

    }

    private void prepareProgressBar() {
        progressBar.setEventListener(new ProgressBar.IEventListener() {
            @Override
            public void onCreate() {
                Log.d(TAG, "progress bar is ready");
                // After recreation the ViewModel still holds the earlier question, so that
                // question is shown again instead of a new one being drawn.
                if (vm.getQuestion() == null) {
                    vm.nextQuestion();
                }
                renderQuestion();
                // On the first question inProgress is still false, so no timer runs until the
                // player has answered once; after recreation the timer continues from the saved
                // progress.
                startTimerIfInProgress();
            }

            @Override
            public void onFinish() {
                showResults(false, getString(R.string.game_time_over));
            }
        });
    }

    private void renderQuestion() {
        progressBar.reset();
        TextView question = binding.question;
        question.setText(vm.getQuestion());

        for (int i = 0; i < variantButtons.size(); i++) {
            // Assumes the ViewModel built at least as many answers as there are buttons, four
            // here.
            variantButtons.get(i).setText(vm.getAnswers().get(i));
            variantButtons.get(i).setOnClickListener(this::onAnswerClick);
        }
    }

    private void onAnswerClick(View answerView) {
        // Marks the game as started, which enables the timer for every later question.
        vm.setInProgress(true);
        if (vm.isAnswerCorrect(((Button) answerView).getText().toString())) {
            Log.i(TAG, "R");
            showResults(true, getString(R.string.game_correct_answer));
        } else {
            Log.i(TAG, "W");
            showResults(false, getString(R.string.game_incorrect_answer));
        }
    }

    private void removeListeners() {
        for (Button answerView : variantButtons) {
            answerView.setOnClickListener(null);
        }
    }

    private void cancelTimers() {
        progressBar.cancel();
    }

    private void nextQuestion() {
        // Clears the saved progress so the new question's timer starts from zero.
        vm.setCurrentProgress(0);
        vm.nextQuestion();
        renderQuestion();
        startTimerIfInProgress();
    }

    private void startTimerIfInProgress() {
        if (mPreferences.hasTimeLimit() && vm.isInProgress()) {
            progressBar.start(mPreferences.getDuration(), vm.getCurrentProgress());
        }
    }

    public static AnagramsPreferences readPreferences(final Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.anagrams), MODE_PRIVATE);
        return new AnagramsPreferences(
                preferences.getBoolean(PREFERENCES_TIME_LIMIT, AnagramsPreferences.getDefaultPreferences().hasTimeLimit()),
                preferences.getInt(PREFERENCES_DURATION, AnagramsPreferences.getDefaultPreferences().getDuration())
        );
    }

    private void updatePreferenceTimeLimit(boolean timeLimit) {
        final SharedPreferences preferences = getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.anagrams), MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_TIME_LIMIT, timeLimit);
        editor.apply();

        mPreferences.setTimeLimit(timeLimit);
    }

    public static void updatePreferenceDuration(final Context context, final int duration) {
        final SharedPreferences preferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.anagrams), MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREFERENCES_DURATION, duration);
        editor.apply();
    }

    private void showResults(boolean isCorrect, String message) {
        fireEvent(" answer is " + (isCorrect ? "correct" : "wrong"));
        vibrate(isCorrect ? CORRECT_VIBRATION_DURATION : INCORRECT_VIBRATION_DURATION);

        // Without the time limit, an answer changes neither the duration nor the score.
        if (mPreferences.hasTimeLimit()) {
            vm.updateScore(isCorrect);
        }

        // Listeners are removed before the hint is shown so further taps cannot answer the same
        // question again; renderQuestion attaches them again.
        removeListeners();
        renderScoreText(true);
        cancelTimers();
        binding.resultHint.showMessage(isCorrect, message, this::nextQuestion);
    }

    private void renderScoreText(boolean animate) {
        final ScoreView scoreView = binding.score;
        if (mPreferences.hasTimeLimit()) {
            scoreView.setVisibility(View.VISIBLE);
            scoreView.updateScore(mPreferences.getScore(), animate);
        } else {
            // INVISIBLE rather than GONE keeps the score's space, so the layout does not shift
            // when the switch is toggled.
            scoreView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        wasPaused = true;
        // Progress is saved before the timer stops. onResume discards it, because nextQuestion
        // resets it to zero, while a recreated activity resumes from it once the progress bar is
        // ready.
        vm.setCurrentProgress(progressBar.getProgress());
        cancelTimers();
        // The duration, changed by each scored answer, is written to storage here rather than
        // after every answer.
        updatePreferenceDuration(this, mPreferences.getDuration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (wasPaused) {
            try {
                // Any failure while starting the new question closes the game.
                nextQuestion();
            } catch (Exception e) {
                Log.w(TAG, "error while resuming", e);
                finish();
            }
            wasPaused = false;
        }
    }

    @Override
    protected void beforeLeaveActivity() {
        cancelTimers();
    }

    @Override
    protected void cancelLeaveActivity() {
        // The player chose to stay, so a fresh question replaces the one whose timer was
        // cancelled.
        nextQuestion();
    }

    @Override
    protected void onDrawerOpened() {
        super.onDrawerOpened();
        // Opening the drawer stops the timer; closing it starts a new question.
        cancelTimers();
    }

    @Override
    protected void onDrawerClosed() {
        super.onDrawerClosed();
        nextQuestion();
    }
}
