/*
 * Runs a Schulte table round: a shuffled square grid of 1 to size² that the player must tap in
 * ascending order while a timer runs. onCreate loads the saved score, then waits for layout before
 * sizing and filling the grid. Each tap goes through SelectNumberListener, which either advances
 * numberToClick or counts a mistake. Tapping the last number scores the round from elapsed time
 * and mistakes, shows a fading hint, and the end of the fade builds the next round. The grid side
 * comes from the level for the current score, so one round's result can change the next grid's
 * size.
 */
package com.valnezo.mind.games.shulte;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.valnezo.mind.R;
import com.valnezo.mind.enums.GameType;
import com.valnezo.mind.games.GameActivity;
import com.valnezo.mind.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class SchulteActivity extends GameActivity {

    private final static String PREFERENCES_SCORE = "score";

    private LinearLayout mGridView;
    private TextView mRulesText;
    private TextView mRules2Text;
    private TextView mMistakes;
    private Chronometer mChronometer;
    private SchultePreferences mPreferences;
    private TextView mResultHint;
    private long startMillis;
    private TextView scoreTextView;

    /**
     * Per-round state, reset by addQuestionCells; both are boxed Integers, so onClick compares
     * numberToClick with the cell tag using equals.
     */
    Integer numberToClick;
    Integer mistakes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = readPreferences(this);

        setContentView(R.layout.activity_game_shulte);
        prepareToolbar();
        populateViews();

        // Posting defers sizing until after the first layout pass; run directly here, setGridSize
        // would read measured sizes that are still zero.
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                SchulteActivity.this.setGridSize();
                SchulteActivity.this.addQuestionCells();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the score is saved; the round in progress is not kept.
        updatePreferenceScore(this, mPreferences.getScore());
    }

    private void populateViews() {
        mGridView = findViewById(R.id.game_shulte_grid);
        mRulesText = findViewById(R.id.game_shulte_rules);
        mRules2Text = findViewById(R.id.game_shulte_rules_2_count);
        scoreTextView = findViewById(R.id.game_shulte_score);
        mMistakes = findViewById(R.id.game_shulte_mistakes);
        mChronometer = findViewById(R.id.game_shulte_timer);
        mResultHint = findViewById(R.id.game_schulte_result_hint);
    }

    /**
     * Returns the values 1 to size² in random order, e.g. 16 values for size 4; the nested loop
     * only counts size² times.
     */
    private ArrayList<Integer> generateData() {
        int size = mPreferences.getSize();
        ArrayList<Integer> list = new ArrayList<>(size * size);
        int iterator = 1;

        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                list.add(iterator);
                iterator++;
            }
        }
        Collections.shuffle(list);
        return list;
    }

    /**
     * Makes the grid square by using the smaller measured side for both dimensions, e.g. 900×1200
     * becomes 900×900.
     */
    private void setGridSize() {
        int measuredHeight = mGridView.getMeasuredHeight();
        int measuredWidth = mGridView.getMeasuredWidth();
        int cellSideSize = Math.min(measuredHeight, measuredWidth);
        mGridView.setLayoutParams(new RelativeLayout.LayoutParams(cellSideSize, cellSideSize));
    }

    /**
     * Starts a round: resets the counters, records the wall-clock start read by
     * calculateCorrectAdition, restarts the on-screen chronometer, and rebuilds every cell.
     */
    private void addQuestionCells() {
        numberToClick = 1;
        mistakes = 0;
        startMillis = new Date().getTime();
        updateRules2();

        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();

        // Size is read again for each round, after the previous result has changed the score, so a
        // level change takes effect here.
        int size = mPreferences.getSize();

        scoreTextView.setText(String.valueOf(mPreferences.getScore()));
        mRulesText.setText(getString(R.string.game_shulte_hint, size * size));

        mGridView.removeAllViews();

        ArrayList<Integer> questionMatrix = generateData();
        int position = 0;
        for (int i = 0; i < size; i++) {
            LinearLayout horizontal = new LinearLayout(SchulteActivity.this);
            horizontal.setOrientation(LinearLayout.HORIZONTAL);
            // Each row and each cell has weight 1, so the rows share the height equally and the
            // cells share each row's width.
            mGridView.addView(horizontal, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            for (int j = 0; j < size; j++) {
                TextView text = new TextView(SchulteActivity.this);
                Integer iterator = questionMatrix.get(position);
                text.setText(iterator.toString());
                text.setTextSize(24);
                // The tag carries the cell's number; onClick reads it back instead of parsing the
                // text.
                text.setTag(iterator);
                text.setBackgroundResource(R.drawable.border);
                text.setGravity(Gravity.CENTER);
                // The listener removed from the last cell at the end of a round comes back here
                // because every cell is created anew.
                text.setOnClickListener(new SelectNumberListener());
                horizontal.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                position++;
            }
        }

        Log.i(TAG, "size of list is " + questionMatrix.size());
    }

    private void updateRules2() {
        mRules2Text.setText(String.valueOf(numberToClick));
        mMistakes.setText(getString(R.string.game_shulte_mistakes, mistakes));
    }

    private void prepareToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void beforeLeaveActivity() {

    }

    @Override
    protected void cancelLeaveActivity() {

    }

    public static SchultePreferences readPreferences(Context context) {
        // Uses the same file name as updatePreferenceScore; a missing key falls back to the
        // default score of 0.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.schulte), Context.MODE_PRIVATE);
        int score = sharedPreferences.getInt(PREFERENCES_SCORE, SchultePreferences.getDefaultPreferences().getScore());
        return new SchultePreferences(score);
    }

    public static void updatePreferenceScore(Context context, int newScore) {
        SharedPreferences prefs = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.schulte), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFERENCES_SCORE, newScore);
        editor.apply();
    }

    /**
     * correctAdition can be negative; addScore keeps the total at 0 or above. A result of 0 counts
     * as wrong: it gets the wrong-answer background and the text "0".
     */
    private void showResults(int correctAdition) {
        Log.i(TAG, "adding " + correctAdition + " points");
        fireEvent(" answer is " + (correctAdition > 0 ? "correct" : "wrong"));
        mPreferences.addScore(correctAdition);

        scoreTextView.setText(String.valueOf(mPreferences.getScore()));
        final Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);

        boolean correct = correctAdition > 0;
        mResultHint.setBackground(ActivityCompat.getDrawable(SchulteActivity.this, correct ? R.drawable.color_result_hint_right : R.drawable.color_result_hint_wrong));
        mResultHint.setText((correct ? "+" : "") + correctAdition);
        mResultHint.setAlpha(1);
        mResultHint.startAnimation(animation);

        // When the one-second fade ends, the next round starts; setFillAfter keeps the hint faded
        // until it is shown again.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                addQuestionCells();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Under the level's ideal time, points scale down linearly from 200, minus 15 per mistake.
     * Example: ideal 20000 ms, 10000 ms elapsed, 2 mistakes gives 10000*200/20000 - 30 = 70.
     * Otherwise the result is 10 minus 3 per mistake, which can be negative.
     */
    private int calculateCorrectAdition() {
        long curentTime = new Date().getTime();
        long elapsedMillis = curentTime - startMillis;
        Log.i(TAG, "calculateCorrectAdition: " + elapsedMillis + "ms");
        // The level is chosen from the score before this round's points are added.
        SchulteLevel schulteLevel = SchulteLevel.fromPoints(mPreferences.getScore());

        int fullPoints = 200;
        int idealTime = schulteLevel.getIdealTime();

        int points = 10;
        if (elapsedMillis < idealTime) {
            points = (int) (((idealTime - elapsedMillis) * fullPoints) / idealTime) - mistakes * 15;
        } else {
            points -= mistakes * 3;
        }

        return points;
    }

    private void updateScore() {
        int correctAdition = calculateCorrectAdition();
        showResults(correctAdition);
    }

    class SelectNumberListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Integer num = (Integer) v.getTag();
            Log.i(TAG, "click on " + num + "/" + numberToClick);
            if (numberToClick.equals(num)) {
                vibrate(CORRECT_VIBRATION_DURATION);
                // Clicking the last number, size*size, ends the round instead of advancing past
                // the grid; that cell stops listening, so the round is scored once.
                if (numberToClick >= mPreferences.getSize() * mPreferences.getSize()) {
                    v.setOnClickListener(null);
                    updateScore();
                } else {
                    numberToClick++;
                }
            } else {
                // A wrong tap leaves numberToClick unchanged, so the same number is still
                // expected.
                mistakes++;
                vibrate(INCORRECT_VIBRATION_DURATION);
            }

            // Refreshes the target number and the mistake count after every tap, right or wrong.
            updateRules2();
        }
    }
}
