/*
 * Runs a memory game on a square grid: a few cells are highlighted, the grid spins by a random
 * rotation, the highlights are cleared, and the player marks where the highlighted cells now are.
 * onCreate waits for layout before sizing the grid and building the progress animator, then starts
 * the first question. nextQuestion fills questionCells and rebuilds the cells; in timed mode it
 * also starts a countdown that calls prepareForResults. prepareForResults spins the grid and
 * computes answerCells, and verifyAnswer compares the player's marks with answerCells, then hands
 * off to showResults, which updates the score and starts the next question. The score and
 * time-limit setting live in mPreferences and are saved to SharedPreferences.
 */
package com.valnezo.mind.games.rotationPlus;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valnezo.mind.R;
import com.valnezo.mind.enums.GameType;
import com.valnezo.mind.games.GameActivity;
import com.valnezo.mind.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RotationPlusActivity extends GameActivity {

    /**
     * Keys inside the rotation_plus SharedPreferences file.
     */
    private static final String PREFERENCES_SCORE = "score";
    private static final String PREFERENCES_TIME_LIMIT = "time_limit";

    public static final Rotation[] ROTATIONS = Rotation.values();

    /**
     * Milliseconds used by both the progress bar animator and the timeout task, so the bar reaches
     * full width when time runs out.
     */
    private static final int DURATION = 6000;

    Random mRandom = new Random();

    /**
     * Side length of the grid; every cell array is row-major, with cell (x, y) at index y *
     * mDimension + x.
     */
    private int mDimension = 5;
    /**
     * Highlighted cells of the current question, before rotation.
     */
    private boolean[] questionCells;
    /**
     * Expected answer: questionCells turned by the chosen rotation.
     */
    private boolean[] answerCells;

    /**
     * Holds cells in the same row-major order as questionCells and answerCells, which verifyAnswer
     * relies on when it reads cell i.
     */
    private List<FrameLayout> mCells;
    /**
     * The highlight views inside the cells, so they can be faded out together.
     */
    private List<FrameLayout> mBlackCells;
    private TimerTask mTimerTask;
    private Timer mTimer;

    private ValueAnimator mAnimation;
    private LinearLayout mGameGrid;
    private RelativeLayout mRootContainer;
    private TextView mResultHint;
    private FrameLayout mProgressBar;
    private TextView scoreTextView;
    private Button mVerifyButton;
    private Button mDoneButton;
    private TextView mQuestion;
    private TextView mQuestionHint;
    /**
     * Set in onPause and cleared in onResume; while set, the end of the result fade does not start
     * a question, because onResume starts one itself.
     */
    private boolean wasPaused;

    private RotationPlusPreferences mPreferences = RotationPlusPreferences.getDefaultPreferences();
    private Switch mPreferencesTimeLimitSwitch;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rotation_plus);

        mPreferences = readPreferences(this);

        prepareToolbar();
        prepareViews();

        // Measured sizes are only known after layout, so this runs posted; it squares the grid to
        // the smaller side, e.g. 1000 by 800 becomes 800 by 800.
        mGameGrid.post(new Runnable() {
            @Override
            public void run() {
                int size = Math.min(mGameGrid.getMeasuredHeight(), mGameGrid.getMeasuredWidth());
                mGameGrid.getLayoutParams().height = size;
                mGameGrid.getLayoutParams().width = size;
                Log.i(TAG, "size " + size);
            }
        });

        mRootContainer.post(new Runnable() {
            @Override
            public void run() {
                // The animator needs the root width, so it is built after layout; mAnimation stays
                // null until then, which cancelTimers checks for.
                mAnimation = ValueAnimator.ofInt(0, mRootContainer.getMeasuredWidth());
                mAnimation.setDuration(DURATION);
                mAnimation.setInterpolator(new LinearInterpolator());
                mAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated value is the progress bar width in pixels, growing linearly
                        // from 0 to the full root width over DURATION.
                        Integer val = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
                        layoutParams.width = val;
                        mProgressBar.setLayoutParams(layoutParams);
                    }
                });

                // The first question always starts without a countdown.
                nextQuestion(false);
            }
        });
    }

    private void prepareToolbar() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // ignore
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer stops the countdown; closing it throws away the current
                // question and starts a fresh one.
                cancelTimers();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                nextQuestion(mPreferences.getTimeLimit());
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // ignore
            }
        });

        mPreferencesTimeLimitSwitch = findViewById(R.id.preferences_time_limit);
        // The switch shows the stored setting; a change is saved at once but only affects the next
        // question.
        mPreferencesTimeLimitSwitch.setChecked(mPreferences.getTimeLimit());
        mPreferencesTimeLimitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePreferenceTimeLimit(isChecked);
            }
        });
    }

    private void prepareViews() {
        mRootContainer = findViewById(R.id.game_rotaion_plus_root_container);
        mGameGrid = findViewById(R.id.game_grid);
        mResultHint = findViewById(R.id.game_rotation_plus_result_hint);
        mProgressBar = findViewById(R.id.progress_bar);
        scoreTextView = findViewById(R.id.game_rotation_plus_score);
        mVerifyButton = findViewById(R.id.game_rotaion_plus_verify);
        mDoneButton = findViewById(R.id.game_rotaion_plus_done);
        mQuestion = findViewById(R.id.game_rotate_plus_question);
        mQuestionHint = findViewById(R.id.game_rotate_plus_question_hint);
    }

    /**
     * Fills questionCells with minElements distinct highlighted cells. In timed mode the count grows
     * with score: 150 or less gives 1, 900 gives 900 / 300 + 1 = 4, and it is capped at
     * arraySize / 2, which is 12 for 25 cells. Untimed mode picks 1 to 4 at random.
     */
    private void generateQuestion() {
        int arraySize = mDimension * mDimension;
        questionCells = new boolean[arraySize];

        for (int i = 0; i < arraySize; i++) {
            questionCells[i] = false;
        }

        int minElements;
        if (mPreferences.getTimeLimit()) {
            int score = mPreferences.getScore();
            if (score > 150) {
                minElements = score / 300 + 1;
            }
            else {
                minElements = 1;
            }

            if (minElements > arraySize / 2) {
                minElements = arraySize / 2;
            }
        }
        else {
            minElements = mRandom.nextInt(4) + 1;
        }

        // Random picks can land on cells already set, so draws are capped at 100; if the cap is
        // hit, fewer than minElements cells are highlighted.
        int totalIterations = 0;
        int iterations = 0;
        while (iterations < minElements) {
            // give up after 100 attempts
            if (totalIterations++ >= 100) {
                break;
            }

            final int i = mRandom.nextInt(arraySize);
            if (!questionCells[i]) {
                questionCells[i] = true;
                iterations++;
            }
        }

        Log.i(TAG, "repeats - " + totalIterations);
    }

    /**
     * Stops the progress animator and the pending timeout, then resets the bar width; any
     * exception is logged and swallowed, so this can run before the views or animator exist.
     */
    private void cancelTimers() {
        try {
            if (mAnimation != null) {
                mAnimation.cancel();
            }

            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
            }

            mProgressBar.getLayoutParams().width = 0;
        }
        catch (Exception e) {
            Log.e(TAG, "can not cancel timers/animation", e);
        }
    }

    /**
     * Gives short feedback: a 25 ms vibration for a right answer and 75 ms for a wrong one, and a
     * fade of 600 or 1200 ms. The score changes only in timed mode and never drops below zero,
     * since addScore clamps it.
     */
    private void showResults(final boolean isAnswerCorrect, final String resultMessage, final int score) {
        vibrate(isAnswerCorrect ? CORRECT_VIBRATION_DURATION : INCORRECT_VIBRATION_DURATION);

        if (mPreferences.getTimeLimit()) {
            mPreferences.addScore(score);
        }

        cancelTimers();

        updateScoreText();

        final Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(isAnswerCorrect ? 600 : 1200);
        // Keeps the hint invisible once the fade ends instead of snapping back to full opacity.
        animation.setFillAfter(true);
        mResultHint.setBackground(ActivityCompat.getDrawable(this, isAnswerCorrect ? R.drawable.color_result_hint_right : R.drawable.color_result_hint_wrong));
        mResultHint.setText(resultMessage);
        mResultHint.setAlpha(1f);
        mResultHint.startAnimation(animation);

        mDoneButton.setVisibility(View.GONE);
        mVerifyButton.setVisibility(View.GONE);

        mQuestionHint.setVisibility(View.GONE);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starts the next question when the fade ends, unless the activity was paused
                // meanwhile.
                if (!wasPaused) {
                    nextQuestion(mPreferences.getTimeLimit());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds a new question and, if withTimer is set, starts the countdown. The grid is rebuilt in
     * a posted runnable, so the cells appear after the current frame. cancelTimers runs before the
     * new countdown starts, so no earlier timeout can fire against the new question.
     */
    private void nextQuestion(final boolean withTimer) {
        Log.i(TAG, "Generating rotation plus question ");
        generateQuestion();

        mDoneButton.setVisibility(View.VISIBLE);
        mVerifyButton.setVisibility(View.GONE);
        mQuestion.setText(R.string.game_rotate_plus_question);

        mQuestionHint.setVisibility(View.VISIBLE);
        // The hint starts with an asterisk; the time-limit line is added only when the countdown
        // is running.
        String result = "*";
        if (withTimer) {
            result += getString(R.string.game_rotate_plus_question_hint_1_1) + "\n";
        }
        result += getString(R.string.game_rotate_plus_question_hint_1_2);

        mQuestionHint.setText(result);


        mGameGrid.post(new Runnable() {
            @Override
            public void run() {
                prepareForQuestion();
            }
        });
        updateScoreText();
        cancelTimers();

        if (withTimer) {
            mAnimation.start();

            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on a background timer thread, so moving to results is posted
                    // to the UI thread.
                    final TimerTask task = this;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Once cancelled, the task is no longer mTimerTask and ends nothing.
                            if (task == mTimerTask) {
                                prepareForResults(null);
                            }
                        }
                    });
                }
            };
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, DURATION);
        }
    }

    private void updateScoreText() {
        // The score is shown only in timed mode, the only mode that changes it; otherwise it is
        // hidden but still takes up space.
        if (mPreferences.getTimeLimit()) {
            scoreTextView.setVisibility(View.VISIBLE);
            scoreTextView.setText(String.valueOf(mPreferences.getScore()));
        }
        else {
            scoreTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds preferences from the stored file; any missing key falls back to the defaults, time
     * limit on and score 0.
     */
    public static RotationPlusPreferences readPreferences(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.rotation_plus), Context.MODE_PRIVATE);

        return new RotationPlusPreferences(
                preferences.getBoolean(PREFERENCES_TIME_LIMIT, RotationPlusPreferences.getDefaultPreferences().getTimeLimit()),
                preferences.getInt(PREFERENCES_SCORE, RotationPlusPreferences.getDefaultPreferences().getScore())
        );
    }

    private void updatePreferenceTimeLimit(final boolean value) {
        SharedPreferences preferences = this.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.rotation_plus), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(PREFERENCES_TIME_LIMIT, value);
        // apply writes in the background; the in-memory copy is updated as well, so later reads by
        // this activity see the new value at once.
        editor.apply();

        mPreferences.setTimeLimit(value);
    }

    /**
     * Saves only the score; it is called from onPause, so during play the in-memory score in
     * mPreferences is the current one.
     */
    public static void updatePreferenceScore(final Context context, final int score) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.rotation_plus), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(PREFERENCES_SCORE, score);
        editor.apply();
    }

    /**
     * Rebuilds the grid from questionCells: rows and cells each get weight 1 so they share the
     * square evenly. A highlighted cell is one that holds a child view, the same rule the click listener
     * and verifyAnswer use for marks.
     */
    private void prepareForQuestion() {
        mGameGrid.removeAllViews();

        mBlackCells = new ArrayList<>();
        mCells = new ArrayList<>();

        for (int y = 0; y < mDimension; y++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
            );
            mGameGrid.addView(row, params);

            for (int x = 0; x < mDimension; x++) {
                boolean isBlack = questionCells[y * mDimension + x];

                final FrameLayout cell = new FrameLayout(this);
                cell.setPadding(1, 1, 1, 1);
                cell.setBackground(ActivityCompat.getDrawable(this, R.drawable.rotation_white_cell));
                // The tag records whether the cell was highlighted in the question.
                cell.setTag(isBlack);

                if (isBlack) {
                    final FrameLayout child = addCellWithBackground(cell, R.color.blue_600);
                    mBlackCells.add(child);
                }

                row.addView(cell, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1
                ));

                mCells.add(cell);
            }
        }
    }

    public synchronized void prepareForResults(final View view) {
        // Moves from memorising to answering; it is reached by the countdown and from a View, so
        // it first stops any running countdown.
        cancelTimers();

        final Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        if (mBlackCells != null) {
            for (FrameLayout c: mBlackCells) {
                c.startAnimation(animation);
            }
        }


        // Picks one of the three rotations with equal chance.
        Rotation rotation = ROTATIONS[mRandom.nextInt(ROTATIONS.length)];
        // Rotates about the grid centre in pixels. fillAfter is not set, so the grid returns to
        // its unrotated look when the animation ends, and the player marks cells in the unrotated
        // grid where answerCells places them.
        final RotateAnimation rotateAnimation = new RotateAnimation(
            0,
            rotation.getAngle(),
            mGameGrid.getMeasuredWidth() / 2,
            mGameGrid.getMeasuredHeight() / 2
        );
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(rotation.getDuration());
        mGameGrid.startAnimation(rotateAnimation);

        // The answer is computed at once; the animation is only visual.
        answerCells = rotateSquare(questionCells, rotation.getTurns());

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Only after the spin do the cells lose their highlight children and become
                // tappable, and Verify appear, so marks cannot be placed or checked while the
                // grid is turning.
                final CellClickListener listener = new CellClickListener();
                if (mCells != null) {
                    for (FrameLayout cell : mCells) {
                        cell.removeAllViews();
                        cell.setOnClickListener(listener);
                    }
                }
                mVerifyButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });


        mDoneButton.setVisibility(View.GONE);

        mQuestion.setText(R.string.game_rotate_plus_question_2);
        mQuestionHint.setText(
                getString(R.string.game_rotate_plus_question_hint_2,
                        getString(rotation.getLabelId()))
        );
    }

    /**
     * Returns a copy of source turned by that many clockwise quarter turns, leaving source
     * untouched. Each pass reads from a snapshot, because writing in place would overwrite cells
     * not yet read. Tracing one turn on 5 by 5: index 4, top right, is read when row = 4 and
     * column = 4, so it lands at index 24, bottom right. Zero turns returns a plain copy.
     */
    private boolean[] rotateSquare(final boolean[] source, final int turns) {
        boolean[] newMatrix = source.clone();

        for (int j = 0; j < turns; j++) {
            final boolean[] previous = newMatrix.clone();

            for (int row = 0; row < mDimension; row++) {
                for (int column = 0; column < mDimension; column++) {
                    newMatrix[column * mDimension + row] = previous[(mDimension - row - 1) * mDimension + column];
                }
            }
        }

        return newMatrix;
    }

    /**
     * Reads a mark wherever a cell has a child, colours each cell that was marked or expected, and
     * counts matches and misses; cells neither marked nor expected keep their look.
     */
    public void verifyAnswer(final View view) {
        final int size = mDimension * mDimension;
        boolean isAnswerCorrect = true;
        int correct = 0;
        int wrong = 0;
        if (mCells != null && mCells.size() == size) {
            boolean[] userAnswer = new boolean[size];

            for (int i = 0; i < userAnswer.length; i++ ) {
                FrameLayout cell = mCells.get(i);
                userAnswer[i] = (cell.getChildCount() > 0);

                if (userAnswer[i] || answerCells[i]) {
                    cell.removeAllViews();

                    if (userAnswer[i] == answerCells[i]) {
                        cell.setBackground(ActivityCompat.getDrawable(this, R.drawable.border_green_cell_blue));
                        correct++;
                    }
                    else {
                        // A wrong mark and a missed cell get different red-bordered backgrounds.
                        if (userAnswer[i]) {
                            cell.setBackground(ActivityCompat.getDrawable(this, R.drawable.border_red_cell_grey));
                        }
                        else {
                            cell.setBackground(ActivityCompat.getDrawable(this, R.drawable.border_red_cell_blue));
                        }
                        wrong++;
                    }
                }
            }
            // The answer is right only if every cell matches, not just the counted ones.
            isAnswerCorrect = Arrays.equals(userAnswer, answerCells);
        }

        final String resultMessage = isAnswerCorrect ? getString(R.string.game_correct_answer) : getString(R.string.game_incorrect_answer);
        // A right answer earns 100; a wrong one loses more when the mistakes outweigh the matches.
        // With 1 wrong and 3 correct: -100 * 2 / 5 = -40. With 4 wrong and 0 correct: -100 * 5 / 5
        // = -100. Integer division truncates toward zero.
        final int score = isAnswerCorrect ? 100 : -100 * (wrong + 1) / (wrong + correct + 1);

        showResults(isAnswerCorrect, resultMessage, score);

        fireEvent(" answer is " + (isAnswerCorrect ? "correct" : "wrong"));
    }

    /**
     * Replaces whatever the cell holds with one full-size child of the given colour and returns
     * it; holding a child is what marks a cell.
     */
    private FrameLayout addCellWithBackground(final FrameLayout cell, final int color) {
        cell.removeAllViews();
        final FrameLayout black = new FrameLayout(this);
        black.setBackgroundColor(ActivityCompat.getColor(this, color));
        cell.addView(black, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return black;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // wasPaused stops the result fade from starting a question; the score is saved here
        // because this is the only place it is written.
        wasPaused = true;
        cancelTimers();
        updatePreferenceScore(this, mPreferences.getScore());
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        try {
            if (wasPaused) {
                // After a pause a new question is started, with the countdown only when the time
                // limit is on; if that fails, the activity is closed.
                nextQuestion(mPreferences.getTimeLimit());
                Log.i(TAG, "rerunAfterResume onResume");
            }

            wasPaused = false;
        }
        catch(Exception e) {
            finish();
            Log.w(TAG, "error while resuming", e);
        }
    }

    @Override
    protected void beforeLeaveActivity() {
        // Stops the countdown while leaving is pending.
        cancelTimers();
    }

    @Override
    protected void cancelLeaveActivity() {
        // Leaving was cancelled, so a fresh question replaces the interrupted one.
        nextQuestion(mPreferences.getTimeLimit());
    }

    /**
     * Toggles a cell's grey mark: a cell with a child is cleared, an empty one gets a grey child.
     */
    class CellClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            final FrameLayout cellView = (FrameLayout) v;
            if (cellView.getChildCount() > 0) {
                cellView.removeAllViews();
            }
            else {
                addCellWithBackground(cellView, R.color.grey_600);
            }
        }
    }
}
