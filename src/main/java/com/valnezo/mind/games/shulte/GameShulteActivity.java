/*
 * Runs repeated Schulte-table rounds, where a square grid of shuffled numbers 1 to n² must be
 * tapped in ascending order. onCreate loads the saved score, binds the views and defers grid
 * building until layout has measured the grid. Each cell's listener checks its tag against
 * numberToClick and counts wrong taps. Tapping the last number turns elapsed time and mistakes
 * into points, adds them to the score and fades a hint, and the end of that fade builds a new
 * grid. The side length comes from the current score, so a round can change the next grid's size,
 * and the score is saved on pause.
 */
package com.valnezo.mind.games.shulte;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.mind.R;
import com.valnezo.mind.enums.GameType;
import com.valnezo.mind.games.GameActivity;
import com.valnezo.mind.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class GameShulteActivity extends GameActivity {
    private static final String PREFERENCES_SCORE = "score";

    private static final String TAG = GameShulteActivity.class.getCanonicalName();
    private LinearLayout mGridView;
    private TextView mRulesText;
    private TextView mRules2Text;
    /**
     * Next number the player must tap; reset to 1 each round and left at n² once the last cell is
     * hit.
     */
    Integer numberToClick;
    Integer mistakes;
    private TextView scoreTextView;
    private ShultePreferences mPreferences;
    private Chronometer mChronometer;
    /**
     * Wall-clock start of the round used for scoring; the chronometer only displays time.
     */
    private long startMillis;
    private TextView mMistakes;
    private TextView mResultHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = readPreferences(this);
        setContentView(R.layout.activity_game_shulte);
        prepareToolbar();
        populateViews();
        // Posting runs after the first layout pass, so the measured sizes read in setGridSize are
        // real rather than zero.
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                setGridSize();
                addQuestionCells();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists the score on pause so points earned this session survive the activity.
        updatePreferenceScore(this, mPreferences.getScore());
    }

    @Override
    protected void cancelLeaveActivity() {
    }

    @Override
    protected void beforeLeaveActivity() {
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

    private ArrayList<Integer> generateData() {
        // Side squared, e.g. a side of 5 gives the numbers 1..25.
        final int arraySize = mPreferences.getSize() * mPreferences.getSize();
        final ArrayList<Integer> numbers = new ArrayList<Integer>(arraySize);
        for (int i = 1; i <= arraySize; i++) {
            numbers.add(i);
        }
        Collections.shuffle(numbers);
        return numbers;
    }

    private void setGridSize() {
        final int viewHeight = mGridView.getMeasuredHeight();
        final int viewWidth = mGridView.getMeasuredWidth();
        // The smaller dimension makes the grid square, e.g. 900x1200 becomes 900x900; these params
        // require the grid's parent to be a RelativeLayout.
        final int size = Math.min(viewHeight, viewWidth);
        mGridView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
    }

    private void addQuestionCells() {
        numberToClick = 1;
        mistakes = 0;
        startMillis = new Date().getTime();
        updateRules2();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
        int rows = mPreferences.getSize();
        scoreTextView.setText(getString(R.string.game_score, mPreferences.getScore()));
        mRulesText.setText(getString(R.string.game_shulte_hint, rows * rows));
        // Runs again after every result, so the previous round's cells are cleared first.
        mGridView.removeAllViews();
        ArrayList<Integer> data = generateData();
        for (int i = 0; i < rows; i++) {
            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Weight 1 on every row and cell splits the square evenly.
            mGridView.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            for (int j = 0; j < rows; j++) {
                final TextView tv = new TextView(this);
                // Row-major index into the shuffled list, e.g. with 5 rows cell (2,3) reads index
                // 13.
                final Integer integer = data.get(i * rows + j);
                tv.setText(integer.toString());
                tv.setTextSize(24);
                // The tag carries the number that SelectNumberListener compares.
                tv.setTag(integer);
                tv.setBackgroundResource(R.drawable.border);
                tv.setGravity(Gravity.CENTER);
                tv.setOnClickListener(new SelectNumberListener());
                rowLayout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        }
        Log.i(TAG, "size of list is " + data.size());
    }

    private void updateRules2() {
        mRules2Text.setText(String.valueOf(numberToClick));
        mMistakes.setText(getString(R.string.game_shulte_mistakes, mistakes));
    }

    private void prepareToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.main_game_type_shulte);
        }
    }


    public static ShultePreferences readPreferences(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.schulte), MODE_PRIVATE);
        // A missing key falls back to the default score of 0.
        final int score = preferences.getInt(PREFERENCES_SCORE, ShultePreferences.getDefaultPreferences().getScore());
        return new ShultePreferences(score);
    }

    public static void updatePreferenceScore(Context context, int score) {
        final SharedPreferences.Editor preferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.schulte), MODE_PRIVATE).edit();
        preferences.putInt(PREFERENCES_SCORE, score);
        // apply writes in the background without blocking the pause.
        preferences.apply();
    }

    class SelectNumberListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final Integer integer = (Integer) v.getTag();
            Log.i(TAG, "click on " + integer + "/" + numberToClick);
            // equals compares values, since both sides are Integer objects.
            if (numberToClick.equals(integer)) {
                vibrate(CORRECT_VIBRATION_DURATION);
                // Tapping the last number ends the round. numberToClick stays at size*size, so
                // that cell stops listening and the round is scored once.
                if (numberToClick >= mPreferences.getSize() * mPreferences.getSize()) {
                    v.setOnClickListener(null);
                    updateScore();
                } else {
                    numberToClick++;
                }
            } else { //mistake
                // A wrong tap does not advance the target and the cell keeps listening.
                mistakes++;
                vibrate(INCORRECT_VIBRATION_DURATION);
            }
            updateRules2();
        }

    }

    private void showResults(int points) {
        Log.i(TAG, "adding " + points + " points");
        // Only a positive result is reported as correct, so zero counts as wrong.
        fireEvent(" answer is " + (points > 0 ? "correct" : "wrong"));
        mPreferences.addScore(points);
        scoreTextView.setText(getString(R.string.game_score, mPreferences.getScore()));
        // One-second fade; fillAfter keeps the hint hidden until the next result resets its alpha.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        final boolean isCorrect = points > 0;
        mResultHint.setBackground(ActivityCompat.getDrawable(this, isCorrect ? R.drawable.color_result_hint_right : R.drawable.color_result_hint_wrong));
        // Negative points already carry their minus sign, so only positives get a plus.
        mResultHint.setText((isCorrect ? "+" : "") + points);
        mResultHint.setAlpha(1f);
        mResultHint.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next round starts once the fade ends, which rebuilds the grid and restarts
                // the timer.
                addQuestionCells();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    /**
     * Finishing under the ideal time earns up to 200 points scaled by the fraction saved, minus 15
     * per mistake: ideal 60000 ms, elapsed 30000 ms and 2 mistakes give 100 - 30 = 70. Otherwise
     * it is 10 minus 3 per mistake, so 4 mistakes give -2.
     */
    private int calculateCorrectAdition() {
        final long elapsedTime = new Date().getTime() - startMillis;
        Log.i(TAG, "calculateCorrectAdition: " + elapsedTime + "ms");
        // The ideal time uses the level of the score before this round's points are added.
        final long idealTime = SchulteLevel.fromPoints(mPreferences.getScore()).getIdealTime();
        if (elapsedTime < idealTime) {
            return (int) ((idealTime - elapsedTime) * 200 / idealTime - mistakes * 15);
        } else {
            return 10 - mistakes * 3;
        }
    }

    private void updateScore() {
        showResults(calculateCorrectAdition());
    }
}
