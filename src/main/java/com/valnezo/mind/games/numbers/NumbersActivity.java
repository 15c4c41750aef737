/*
 * Runs one memory round. A square grid shows all but the last few numbers of a shuffled sequence.
 * After Done, a larger grid lists every number in order, and the player taps the ones that were
 * missing. Round state that must survive recreation (data, hidden answer, picks, timing and
 * whether the question is hidden) lives in NumbersViewModel, and the activity only redraws from
 * it. Verify scores the picks, adds the points to NumbersPreferences and shows a result message
 * with renderQuestionSquare as the callback for the next round. The score is written to shared
 * preferences on each pause and read back through readPreferences when the view model is built.
 */
package com.valnezo.mind.games.numbers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.valnezo.mind.R;
import com.valnezo.mind.databinding.ActivityGameNumbersBinding;
import com.valnezo.mind.enums.GameType;
import com.valnezo.mind.games.GameActivity;
import com.valnezo.mind.utils.PreferencesUtils;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class NumbersActivity extends GameActivity {

    private static final String PREFERENCES_SCORE = "score";

    ActivityGameNumbersBinding binding;
    NumbersViewModel vm;

    private LinearLayout gridView;
    private Button doneButton;
    private Button verifyButton;
    private Button retryButton;
    private TextView rulesText;
    private NumbersPreferences mPreferences;
    /**
     * Set in onPause and cleared in onResume, so only a resume that follows a pause starts a fresh
     * round; the first resume after creation leaves drawing to the posted runnable in onCreate.
     */
    private boolean wasPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityGameNumbersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        vm = new ViewModelProvider(this).get(NumbersViewModel.class);
        mPreferences = vm.getPreferences();

        bindViews();
        prepareToolbarCommon(false);
        Log.d(TAG, "orientation " + getResources().getConfiguration().orientation);

        // Posted so the grid has been measured before setGridSize reads its size. The view model
        // outlives recreation, so a rotation with the question visible redraws the same numbers
        // without resetting the start time. A rotation while answering restores the answer grid
        // with its picks.
        gridView.post(() -> {
            setGridSize();
            if (vm.getData() == null || !vm.isInProgress()) {
                renderQuestionSquare(vm.getData() == null);
            } else {
                renderAnswerSquare();
            }
            binding.score.updateScoreWithoutAnimation(mPreferences.getScore());
        });

        attachListeners();
    }

    private void bindViews() {
        gridView = binding.grid;
        doneButton = binding.done;
        verifyButton = binding.verify;
        retryButton = binding.retry;
        rulesText = binding.rules;
    }

    @Override
    protected void beforeLeaveActivity() {
        // do nothing
    }

    @Override
    protected void cancelLeaveActivity() {
        // do nothing
    }

    private void attachListeners() {
        doneButton.setOnClickListener(v -> renderAnswerSquare());
        verifyButton.setOnClickListener(v -> checkUserAnswer());
        retryButton.setOnClickListener(v -> renderQuestionSquare());
    }

    /**
     * Makes the grid a square that fits the measured space: at most half the width in landscape,
     * at most 60% of the height in portrait. For example, a portrait grid measured 700 wide and
     * 1000 high becomes 600 by 600.
     */
    private void setGridSize() {
        int targetMax;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            targetMax = Math.min(gridView.getMeasuredHeight(), Math.round(gridView.getMeasuredWidth() * 0.5f));
        }
        else {
            targetMax = Math.min(Math.round(gridView.getMeasuredHeight() * 0.6f), gridView.getMeasuredWidth());
        }
        gridView.getLayoutParams().height = targetMax;
        gridView.getLayoutParams().width = targetMax;
    }

    private void renderQuestionSquare() {
        renderQuestionSquare(true);
    }

    /**
     * Fresh data also resets the start time, so the timed interval begins when new numbers are
     * drawn. Only the first size × size numbers of the shuffled list fit this grid; the last size
     * numbers, which form the answer, are never shown.
     */
    private void renderQuestionSquare(boolean isNewData) {
        if (isNewData) {
            vm.setStartMillis(new Date().getTime());
            vm.generateData();
        }
        verifyButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
        final int size = mPreferences.getSize();
        // The hint receives the total count of numbers and how many are hidden, for example 12 and
        // 3 at size 3.
        rulesText.setText(getString(R.string.game_numbers_hint, size * size + size, size));

        gridView.removeAllViews();
        final Iterator<Integer> iterator = vm.getData().iterator();

        for (int i = 0; i < size; i++) {
            LinearLayout rowView = new LinearLayout(this);
            rowView.setOrientation(LinearLayout.HORIZONTAL);

            gridView.addView(rowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

            for (int j = 0; j < size; j++) {
                final TextView textView = new TextView(this);

                if (iterator.hasNext()) {
                    textView.setText(iterator.next().toString());
                }
                textView.setTextSize(24);
                textView.setBackgroundResource(R.drawable.border);
                textView.setGravity(Gravity.CENTER);
                rowView.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    /**
     * The end time is taken here on Done, not on a redraw after recreation, so the score measures
     * only how long the question square was visible.
     */
    private void renderAnswerSquare() {
        if (!vm.isInProgress()) {
            vm.setEndMillis(new Date().getTime());
        }
        // From here on, a recreation redraws this answer grid instead of the question and leaves
        // the end time untouched.
        vm.setInProgress(true);
        final List<Integer> userAnswer = vm.getUserAnswer();
        final int size = mPreferences.getSize();
        rulesText.setText(getString(R.string.game_numbers_result_hint, size));
        gridView.removeAllViews();

        for (int i = 0; i < size; i++) {
            LinearLayout rowView = new LinearLayout(this);
            rowView.setOrientation(LinearLayout.HORIZONTAL);

            gridView.addView(rowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

            // The answer grid has size + 1 columns, so it holds all size × size + size numbers in
            // order. At size 3, row 1, column 2 (counting from 0) holds 2 + 1 × 4 + 1 = 7.
            for (int j = 0; j < size + 1; j++) {
                final TextView textView = new TextView(this);
                final int value = j + (i * (size + 1)) + 1;
                textView.setText(String.valueOf(value));
                textView.setTextSize(24);
                // Picks already stored in the view model are drawn highlighted, which restores
                // them after a recreation.
                if (userAnswer.contains(value)) {
                    textView.setBackgroundResource(R.drawable.border_cell_yellow);
                } else {
                    textView.setBackgroundResource(R.drawable.border);
                }
                textView.setGravity(Gravity.CENTER);
                // The tag carries the cell's number to selectNumber.
                textView.setTag(value);
                textView.setOnClickListener(this::selectNumber);
                rowView.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
            }
        }
        // Verify becomes usable only once exactly as many numbers are picked as were hidden;
        // selectNumber keeps this state in step on every tap.
        boolean allSelected = userAnswer.size() == vm.getAnswer().size();
        verifyButton.setVisibility(View.VISIBLE);
        verifyButton.setEnabled(allSelected);
        verifyButton.setAlpha(allSelected ? 1f : 0.5f);
        retryButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.GONE);
        Log.i(TAG, "prepared for result");
    }

    /**
     * Only the score is stored. A missing key falls back to the default preferences' score of 0,
     * and the grid size is derived from the score.
     */
    public static NumbersPreferences readPreferences(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.numbers), Context.MODE_PRIVATE);
        return new NumbersPreferences(sharedPref.getInt(PREFERENCES_SCORE, NumbersPreferences.getDefaultPreferences().getScore()));
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void updatePreferenceScore(Context context, int score) {
        SharedPreferences sharedPref = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.numbers), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(PREFERENCES_SCORE, score);
        editor.apply();
    }

    private void selectNumber(View v) {
        // value is an Integer, so remove below uses the remove(Object) overload and deletes that
        // number; an int would remove by index instead.
        final Integer value = (Integer) v.getTag();
        final List<Integer> userAnswer = vm.getUserAnswer();

        // Tapping toggles a number, so the list never holds the same number twice.
        if (userAnswer.contains(value)) {
            userAnswer.remove(value);
            v.setBackgroundResource(R.drawable.border);
        } else {
            userAnswer.add(value);
            v.setBackgroundResource(R.drawable.border_cell_yellow);
        }
        final boolean allSelected = userAnswer.size() == vm.getAnswer().size();
        verifyButton.setEnabled(allSelected);
        verifyButton.setAlpha(allSelected ? 1f : 0.5f);

        final StringBuilder sb = new StringBuilder();
        for (Integer i : userAnswer) {
            sb.append(i).append(", ");
        }
        Log.i(TAG, sb.toString());
    }

    private void checkUserAnswer() {
        // All three buttons are hidden while the result shows, so none of them can be tapped until
        // the next round redraws them.
        doneButton.setVisibility(View.GONE);
        verifyButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        // isAnswerCorrect strips the hidden numbers from the picks, so afterwards getUserAnswer
        // holds only the wrong picks.
        final boolean isAnswerCorrect = vm.isAnswerCorrect();
        fireEvent(" answer is " + (isAnswerCorrect ? "correct" : "wrong"));
        final String resultMessage;
        final int score;

        if (isAnswerCorrect) {
            rulesText.setText(R.string.game_numbers_result_correct_message);
            score = vm.calculateCorrectAddition();
            resultMessage = getString(R.string.game_correct_answer);
        }
        else {
            boolean first = true;
            final List<Integer> sortedExpectedAnswer = vm.getAnswer();
            // Sorting the answer view also reorders the tail of the data list, which the question
            // grid never shows.
            Collections.sort(sortedExpectedAnswer);
            final StringBuilder expectedNumbers = new StringBuilder();
            for (final Integer value : sortedExpectedAnswer) {
                if (first) {
                    first = false;
                    expectedNumbers.append(value);
                } else {
                    expectedNumbers.append(", ").append(value);
                }
            }
            // The penalty is the share of wrong picks scaled to -100, truncated toward zero. One
            // wrong pick out of 3 gives -33; all 3 wrong gives -100.
            score = vm.getUserAnswer().size() * -100 / sortedExpectedAnswer.size();
            resultMessage = getString(R.string.game_incorrect_answer) + "\n"
                    + getString(R.string.game_numbers_result_incorrect_message)
                    + "\n"
                    + expectedNumbers.toString();
        }
        showResults(isAnswerCorrect, resultMessage, score);
    }

    private void showResults(boolean isAnswerCorrect, String message, int score) {
        vibrate(isAnswerCorrect ? CORRECT_VIBRATION_DURATION : INCORRECT_VIBRATION_DURATION);
        Log.i(TAG, "adding " + score + " points");
        // addScore clamps at 0, so the shown score never goes negative.
        mPreferences.addScore(score);
        binding.score.updateScoreWithAnimation(mPreferences.getScore());
        // A correct answer gets a duration of 600 and a wrong one 2000, since the wrong message
        // also lists the expected numbers; renderQuestionSquare is passed as the callback that
        // starts a new round.
        binding.resultHint.showMessage(isAnswerCorrect, message, isAnswerCorrect ? 600L : 2000L, this::renderQuestionSquare);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        wasPaused = true;
        // Pausing is the point where the in-memory score reaches shared preferences.
        updatePreferenceScore(this, mPreferences.getScore());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Returning from a pause discards the current round, because renderQuestionSquare() draws
        // new data and restarts the timer.
        if (wasPaused) {
            renderQuestionSquare();
        }
        wasPaused = false;
    }
}
