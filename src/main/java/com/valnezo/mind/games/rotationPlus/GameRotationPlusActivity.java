/*
 * Runs a memory game on a square grid: a few cells are shown highlighted, then hidden, the grid
 * spins by a random rotation, and the player must tap where those cells ended up. nextQuestion
 * picks a random pattern and rebuilds the grid. prepareForResults fades the highlights, animates
 * the spin, computes the expected pattern with rotateSquare and, once the spin ends, makes cells
 * tappable. verifyAnswer compares the taps with that pattern, and showResults scores the round and
 * starts the next one when its fade ends. In timed mode a progress bar and a TimerTask force the
 * move to the rotation stage, and the running score is kept in memory and written to
 * SharedPreferences on pause.
 */
package com.valnezo.mind.games.rotationPlus;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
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

public class GameRotationPlusActivity extends GameActivity {

    private static final String TAG = "GameRotationPlusActivity";
    /**
     * Cached once; prepareForResults picks a random index into it each round.
     */
    public static final Rotation[] ROTATIONS = Rotation.values();
    Random mRandom = new Random();

    /**
     * Used both as the progress bar animation length and as the timer delay, so the bar reaches
     * full width just as the timer fires.
     */
    private static final int DURATION = 6000; // 6 seconds
    private static final String PREFERENCES_SCORE = "score";
    private static final String PREFERENCES_TIME_LIMIT = "time_limit";
    private RotationPlusPreferences mPreferences = RotationPlusPreferences.getDefaultPreferences();

    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Side length of the grid; all cell arrays and lists use the row-major index i * mDimension +
     * j, so 5 gives 25 cells.
     */
    private int mDimension = 5;
    /**
     * Pattern shown to the player; answerCells is the same pattern after the chosen rotation and
     * is what verifyAnswer compares against.
     */
    private boolean[] questionCells;
    private boolean[] answerCells;
    private LinearLayout mGameGrid;
    /**
     * Outer cell views in row-major order, matching the array indices; mBlackCells holds only the
     * inner coloured views of highlighted cells so they can be faded out.
     */
    private List<FrameLayout> mCells;
    private List<FrameLayout> mBlackCells;

    private RelativeLayout mRootContainer;
    private TextView mQuestion;
    private TextView mQuestionHint;
    private TextView mResultHint;
    private Button mVerifyButton;
    private Button mDoneButton;
    /**
     * Set in onPause so a result fade that ends while paused does not start a new round; onResume
     * starts one instead.
     */
    private boolean wasPaused;
    private FrameLayout mProgressBar;
    private ValueAnimator mAnimation;
    private Switch mPreferencesTimeLimitSwitch;
    private TextView scoreTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_rotation_plus);
        mPreferences = readPreferences(this);
        prepareToolbar();
        prepareViews();

        // Posted so the grid has been measured; it is squared to its smaller side, e.g. 1000 by
        // 800 becomes 800 by 800.
        mGameGrid.post(new Runnable() {
            @Override
            public void run() {
                final int size = Math.min(mGameGrid.getMeasuredHeight(), mGameGrid.getMeasuredWidth());
                mGameGrid.getLayoutParams().height = size;
                mGameGrid.getLayoutParams().width = size;
                Log.i(TAG, "size " + size);
            }
        });
        // Built after the root is measured so the bar grows from 0 to the full root width; the
        // first question always starts without the timer because it passes false.
        mRootContainer.post(new Runnable() {
            @Override
            public void run() {

                mAnimation = ValueAnimator.ofInt(0, mRootContainer.getMeasuredWidth());

                mAnimation.setDuration(DURATION);
                mAnimation.setInterpolator(new LinearInterpolator());

                mAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final Integer animatedValue = (Integer) animation.getAnimatedValue();
                        final ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
                        layoutParams.width = animatedValue;
                        mProgressBar.setLayoutParams(layoutParams);
                    }
                });

                nextQuestion(false);
            }
        });

    }


    private void prepareToolbar() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.main_game_type_rotation_plus);
        }

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer always starts a fresh question, and opening it stops the
                // timer so time cannot run out while settings are shown.
                nextQuestion(mPreferences.getTimeLimit());
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                cancelTimers();
            }
        });

        mPreferencesTimeLimitSwitch = findViewById(R.id.preferences_time_limit);

        final boolean preferencesTimeLimit = mPreferences.getTimeLimit();
        // Set before the listener is attached, so restoring the stored value does not write it
        // back.
        mPreferencesTimeLimitSwitch.setChecked(preferencesTimeLimit);
        mPreferencesTimeLimitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Only changes the stored flag; a round already running keeps its timer state
                // until the next question.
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

    private void generateQuestion() {
        int size = mDimension * mDimension;
        questionCells = new boolean[size];

        for (int i = 0; i < size; i++) {
            questionCells[i] = false;
        }

        int cells;
        // In timed mode difficulty grows with score: up to 150 gives 1 cell, 600 gives 1 + 2 = 3,
        // and from 3300 on the count is capped at size / 2, which is 12 for 25 cells. A negative
        // score also gives 1.
        if (mPreferences.getTimeLimit()) {
            int score = mPreferences.getScore();
            if (score > 150) {
                cells = 1 + score / 300;
            } else {
                cells = 1;
            }
            if (cells > size / 2) {
                cells = size / 2;
            }
        } else {
            // Untimed rounds pick 1 to 4 cells at random.
            cells = 1 + mRandom.nextInt(4);
        }

        int counter = 0;
        int repeats = 0;
        // Pick random distinct cells, giving up after 100 attempts
        while (counter < cells && repeats++ < 100) {

            // A repeated index is not counted, so when the 100-attempt limit runs out first the
            // pattern has fewer highlighted cells than requested.
            int r = mRandom.nextInt(size);
            if (!questionCells[r]) {
                questionCells[r] = true;
                counter++;

            }
        }

        Log.i(TAG, "repeats - " + repeats);

    }

    /**
     * Stops the progress animation and the pending timer and zeroes the bar width; any exception
     * is logged so callers still carry on.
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
        } catch (Exception e) {
            Log.e(TAG, "can not cancel timers/animation", e);
        }
    }

    private void nextQuestion(final boolean runTimer) {
        Log.i(TAG, "Generating rotation plus question ");

        // Regenerates questionCells before the grid is rebuilt, since prepareForQuestion reads it.
        generateQuestion();

        //Pull it on the screen
        mDoneButton.setVisibility(View.VISIBLE);
        mVerifyButton.setVisibility(View.GONE);
        mQuestion.setText(R.string.game_rotate_plus_question);
        mQuestionHint.setVisibility(View.VISIBLE);
        String hint = "*";
        if (runTimer) {
            hint += getString(R.string.game_rotate_plus_question_hint_1_1) + "\n";
        }

        hint += getString(R.string.game_rotate_plus_question_hint_1_2);

        mQuestionHint.setText(hint);


        // The rebuild is posted to run after the current layout work on the grid.
        mGameGrid.post(new Runnable() {
            @Override
            public void run() {
                prepareForQuestion();
            }
        });

        updateScoreText();

        // Cancels any earlier timer before a new one is scheduled, so an old round's timer cannot
        // fire prepareForResults into this round.
        cancelTimers();

        if (runTimer) {

            mAnimation.start();

            //Start timer
            mTimerTask = new TimerTask() {
                @Override
                public void run() {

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
        // The score is shown only in timed mode, the only mode in which it changes.
        if (mPreferences.getTimeLimit()) {
            scoreTextView.setVisibility(View.VISIBLE);
            scoreTextView.setText(getString(R.string.game_score, mPreferences.getScore()));
        } else {
            scoreTextView.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    public static RotationPlusPreferences readPreferences(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.rotation_plus), MODE_PRIVATE);

        boolean timeLimit = sharedPreferences.getBoolean(PREFERENCES_TIME_LIMIT, RotationPlusPreferences.getDefaultPreferences().getTimeLimit());
        int score = sharedPreferences.getInt(PREFERENCES_SCORE, RotationPlusPreferences.getDefaultPreferences().getScore());
        return new RotationPlusPreferences(timeLimit, score);
    }

    /**
     * Writes the flag at once and updates the in-memory copy; the score, by contrast, is only
     * written in onPause.
     */
    private void updatePreferenceTimeLimit(boolean timeLimit) {
        SharedPreferences sharedPreferences = getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.rotation_plus), MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(PREFERENCES_TIME_LIMIT, timeLimit);
        edit.apply();
        mPreferences.setTimeLimit(timeLimit);

    }

    /**
     * Static so it can be called with any Context; it overwrites the stored score with the given
     * total.
     */
    public static void updatePreferenceScore(@NonNull Context context, int score) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.rotation_plus), MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(PREFERENCES_SCORE, score);
        edit.apply();

    }

    /**
     * Rebuilds every row and cell from questionCells; a weight of 1 on each row and cell splits
     * the square grid into equal parts.
     */
    private void prepareForQuestion() {

        //Clean the grid first
        mGameGrid.removeAllViews();
        mBlackCells = new ArrayList<>();
        mCells = new ArrayList<>();

        //Generate the grid
        for (int i = 0; i < mDimension; i++) {
            LinearLayout gridRow = new LinearLayout(this);
            gridRow.setOrientation(LinearLayout.HORIZONTAL);
            mGameGrid.addView(gridRow, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1)
            );

            for (int j = 0; j < mDimension; j++) {
                final boolean isCellFull = questionCells[i * mDimension + j];

                FrameLayout cell = new FrameLayout(this);
                final int padding = 1;
                cell.setPadding(padding, padding, padding, padding);
                cell.setBackground(ActivityCompat.getDrawable(this, R.drawable.rotation_white_cell));

                cell.setTag(isCellFull);
                // A highlighted cell gets one coloured child, and its inner view is kept so
                // prepareForResults can fade it.
                if (isCellFull) {
                    FrameLayout cellContent = addCellWithBackground(cell, R.color.blue_600);
                    mBlackCells.add(cellContent);
                }

                gridRow.addView(cell, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                );

                mCells.add(cell);
            }
        }
    }

    /**
     * Entered from the timer with a null view or as a click handler; it cancels timers first so a
     * manual call is not followed by the timer firing again.
     */
    public synchronized void prepareForResults(View view) {

        cancelTimers();

        final Animation animation = new AlphaAnimation(1f, 0f); // Change alpha from fully visible to invisible
        animation.setDuration(300);
        // fillAfter keeps the highlights invisible after the 300 ms fade, until the spin's end
        // listener removes them.
        animation.setFillAfter(true);

        if (mBlackCells != null) {
            for (FrameLayout blackCell : mBlackCells) {
                blackCell.startAnimation(animation);
            }

        }

        final int rotationNumber = mRandom.nextInt(ROTATIONS.length);
        final Rotation rotation = ROTATIONS[rotationNumber];
        // The pivot is the grid centre from its measured size, so the grid turns in place for the
        // rotation's own duration.
        RotateAnimation rotateAnimation = new RotateAnimation(0, rotation.getAngle(), mGameGrid.getMeasuredWidth() / 2,
                mGameGrid.getMeasuredHeight() / 2);

        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(rotation.getDuration());
        mGameGrid.startAnimation(rotateAnimation);

        // STARTING ANSWER
        {
            // The expected answer is computed at once from the question pattern and the rotation's
            // turn count, independent of the animation.
            answerCells = rotateSquare(questionCells, rotation.getTurns());
        }

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Only after the spin ends are all cell contents cleared, the tap listener attached
            // and Verify shown, so the player cannot mark or check cells mid-spin.
            @Override
            public void onAnimationEnd(Animation animation) {


                CellClickListener cellClickListener = new CellClickListener();
                if (mCells != null) {
                    for (FrameLayout cell : mCells) {
                        cell.removeAllViews();

                        cell.setOnClickListener(cellClickListener);
                    }
                }
                mVerifyButton.setVisibility(View.VISIBLE);


            }
        });


        //Continue the game
        mDoneButton.setVisibility(View.GONE);
        mQuestion.setText(R.string.game_rotate_plus_question_2);
        // The hint names the rotation that was just played.
        mQuestionHint.setText(getString(R.string.game_rotate_plus_question_hint_2, getString(rotation.getLabelId())));
    }

    /**
     * Each pass writes new[j][i] = old[n-1-i][j], a quarter turn clockwise: in a 5x5 grid old
     * index 0 (top-left) uses i = 4, j = 0 and lands at index 4 (top-right). A fresh copy per pass
     * keeps reads from seeing that pass's writes, and zero turns returns an unchanged copy.
     */
    private boolean[] rotateSquare(boolean [] oldCells, int turns) {
        boolean[] newCells = oldCells.clone();

        for (int q = 0; q < turns; q++) {
            boolean[] oldMatrix = newCells.clone();
            for (int i = 0; i < mDimension; i++) {
                for (int j = 0; j < mDimension; j++) {
                    final int oldIndex = (mDimension - 1 - i) * mDimension + j;
                    newCells[mDimension * j + i] = oldMatrix[oldIndex];
                }
            }
        }

        return newCells;
    }

    /**
     * The player's answer is which cells have a child view, i.e. a grey marker from
     * CellClickListener; only cells that are marked or expected get recoloured.
     */
    public void verifyAnswer(View view) {

        int size = mDimension * mDimension;
        boolean correct = true;
        int right = 0, wrong = 0;
        if (mCells != null && mCells.size() == size) {
            boolean[] newCells = new boolean[mDimension * mDimension];
            for (int i = 0; i < size; i++) {
                final FrameLayout currentCell = mCells.get(i);
                newCells[i] = currentCell.getChildCount() > 0;
                if (newCells[i] || answerCells[i]) {

                    currentCell.removeAllViews();
                    // A marked cell that should be empty and an expected cell left unmarked both
                    // count as wrong, with different red borders; a match gets a green one.
                    if (newCells[i] != answerCells[i]) {
                        correct = false;
                        if (newCells[i]) {
                            currentCell.setBackground(ActivityCompat.getDrawable(this, R.drawable.border_red_cell_grey));
                            wrong++;
                        } else {
                            currentCell.setBackground(ActivityCompat.getDrawable(this, R.drawable.border_red_cell_blue));
                            wrong++;
                        }
                    } else {
                        currentCell.setBackground(ActivityCompat.getDrawable(this, R.drawable.border_green_cell_blue));
                        right++;
                    }

                }

            }

            // The final verdict is an exact whole-grid comparison.
            correct = Arrays.equals(newCells, answerCells);
        }

        // A wrong answer scores -100 * (wrong + 1) / (wrong + right + 1) with integer division,
        // e.g. 2 right and 1 wrong gives -200 / 4 = -50, and 0 right with 3 wrong gives -100.
        int score = correct ? 100 : (-100) * (wrong + 1) / (wrong + right + 1);

        showResults(correct, getString(correct ? R.string.game_correct_answer : R.string.game_incorrect_answer), score);
        fireEvent(" answer is " + (correct ? "correct" : "wrong"));
    }

    /**
     * Adds the round's score only in timed mode, then shows a fading result banner; the fade is
     * longer for a wrong answer.
     */
    private void showResults(final boolean correct, final String information, final int score) {

        vibrate(correct ? CORRECT_VIBRATION_DURATION : INCORRECT_VIBRATION_DURATION);
        if (mPreferences.getTimeLimit()) {
            mPreferences.addScore(score);
        }
        cancelTimers();
        updateScoreText();

        final Animation animation = new AlphaAnimation(1f, 0f); // Change alpha from fully visible to invisible
        animation.setDuration(correct ? 600 : 1200);
        animation.setFillAfter(true);

        //Show the result
        mResultHint.setBackground(ActivityCompat.getDrawable(this, correct ? R.drawable.color_result_hint_right : R.drawable.color_result_hint_wrong));
        mResultHint.setText(information);
        mResultHint.setAlpha(1f);
        mResultHint.startAnimation(animation);

        //Hide buttons
        mDoneButton.setVisibility(View.GONE);
        mVerifyButton.setVisibility(View.GONE);
        mQuestionHint.setVisibility(View.GONE);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next round starts only from the end of this fade, and not while paused.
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
     * Replaces any existing content with one full-size coloured child, so a cell never has more
     * than one child and its child count works as its marked state.
     */
    private FrameLayout addCellWithBackground(@NonNull final FrameLayout cell, int colorRes) {
        cell.removeAllViews();

        FrameLayout cellContent = new FrameLayout(this);
        cellContent.setBackgroundColor(ActivityCompat.getColor(this, colorRes));

        cell.addView(cellContent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return cellContent;
    }


    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        cancelTimers();
        // The in-memory score is persisted here, since addScore in showResults only changes
        // memory.
        updatePreferenceScore(this, mPreferences.getScore());

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.i(TAG, "onResume");
            // Only a resume after a pause starts a new round; the first resume after onCreate
            // skips this because onCreate posts its own first question. A failure closes the
            // activity.
            if (wasPaused) {
                nextQuestion(mPreferences.getTimeLimit());
                Log.i(TAG, "rerunAfterResume onResume");
            }

            wasPaused = false;
        } catch (Exception e) {
            finish();
            Log.w(TAG, "error while resuming", e);
        }
    }

    @Override
    protected void beforeLeaveActivity() {
        cancelTimers();
    }

    @Override
    protected void cancelLeaveActivity() {
        // Declining to leave starts a new question rather than continuing the interrupted one.
        nextQuestion(mPreferences.getTimeLimit());
    }

    class CellClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {

            // Toggles a cell between empty and one grey marker, which verifyAnswer reads back as
            // the player's choice.
            FrameLayout cell = (FrameLayout) v;
            if (cell.getChildCount() > 0) {
                cell.removeAllViews();
            } else {
                addCellWithBackground(cell, R.color.grey_600);
            }
        }
    }


}
