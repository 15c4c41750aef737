/*
 * Runs a memory puzzle in which the player judges whether the right grid is the left grid turned
 * by a quarter, half or three-quarter turn. onCreate sizes the grids and builds the progress
 * animation after layout, then shows the first question. nextQuestion generates both grids,
 * redraws them and, in time-limit mode, starts the progress bar and a timeout task. A Yes/No tap
 * or the timeout goes through showResults, which adjusts the duration, fades a hint and then calls
 * nextQuestion again. The drawer, pause/resume and leave hooks cancel the timers and later restart
 * with a fresh question, sharing mAnimation, mTimerTask and wasPaused.
 */
package com.valnezo.mind.games.rotation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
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
import com.valnezo.mind.utils.ScoreUtils;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameRotationActivity extends GameActivity {

    private static final String TAG = "GameRotationActivity";

    Random mRandom = new Random();

    // UI references
    private LinearLayout mContainer;
    private RelativeLayout mRootContainer;
    private LinearLayout mFirstGrid;
    private LinearLayout mSecondGrid;
    private Button mYesButton;
    private Button mNoButton;
    private TextView mResultHint;
    private FrameLayout mProgressBar;

    /**
     * Side length of both square grids, so each grid holds 5 * 5 = 25 cells.
     */
    private int mDimension = 5;
    /**
     * True when the second grid is an exact rotation of the first; false when one cell was also
     * flipped.
     */
    private boolean mAnswer;
    private ValueAnimator mAnimation;
    private TimerTask mTimerTask;
    private Timer mTimer;

    private RotationColors questionCells[];
    private RotationColors answerCells[];
    private RotationPreferences mPreferences = RotationPreferences.getDefaultPreferences();
    private TextView scoreTextView;
    private Switch mPreferencesTimeLimitSwitch;
    /**
     * Epoch milliseconds at which the current question was generated, passed to
     * ScoreUtils.getAddition when scoring.
     */
    private long lastQuestionDate;
    /**
     * Set in onPause and cleared in onResume; while set, the end of the result fade does not start
     * a new question, because onResume does that.
     */
    private boolean wasPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_rotation);

        mPreferences = readPreferences(this);

        prepareToolbar();
        prepareViews();
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                // Each grid becomes a square whose side is the smaller of the container height and
                // half its width, so both fit side by side; for a 1000x400 container the side is
                // min(400, 500) = 400.
                int min = Math.min(mContainer.getMeasuredHeight(), mContainer.getMeasuredWidth()/2);
                mFirstGrid.getLayoutParams().height = min;
                mFirstGrid.getLayoutParams().width = min;

                mSecondGrid.getLayoutParams().height = min;
                mSecondGrid.getLayoutParams().width = min;
            }
        });
        mRootContainer.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the root width is measured; the bar grows from zero to that full width
                // over the current duration, set again for each timed question.
                mAnimation = ValueAnimator.ofInt(0, mRootContainer.getMeasuredWidth());

                mAnimation.setDuration(mPreferences.getDuration());
                mAnimation.setInterpolator(new LinearInterpolator());
                ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
                        layoutParams.width = val;
                        mProgressBar.setLayoutParams(layoutParams);
                    }
                };
                mAnimation.addUpdateListener(animatorUpdateListener);
                // The first question is shown without starting the timer; only calls with true
                // start the countdown.
                nextQuestion(false);
            }
        });
    }

    private void prepareToolbar() {
        // Set up the drawer.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.main_game_type_rotation);
        }

        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                                                            toolbar,
                                                            R.string.navigation_drawer_open,
                                                            R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Opening the drawer stops the countdown, and closing it starts a fresh question with the
        // timer instead of resuming the old one.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                cancelTimers();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                nextQuestion(true);
            }
        });
    }

    private void prepareViews() {
        this.mContainer = (LinearLayout) findViewById(R.id.game_rotaion_container);
        this.mRootContainer = (RelativeLayout) findViewById(R.id.game_rotaion_root_container);
        this.mFirstGrid = (LinearLayout) findViewById(R.id.game_grid_first);
        this.mSecondGrid = (LinearLayout) findViewById(R.id.game_grid_second);
        this.mYesButton = (Button) findViewById(R.id.game_rotation_yes);
        this.mNoButton = (Button) findViewById(R.id.game_rotation_no);
        this.mResultHint = (TextView) findViewById(R.id.game_rotation_result_hint);
        this.mProgressBar = (FrameLayout) findViewById(R.id.progress_bar);
        this.scoreTextView = (TextView) findViewById(R.id.game_rotation_score);
        this.mPreferencesTimeLimitSwitch = (Switch) findViewById(R.id.preferences_time_limit);

        // preferences listeners
        mPreferencesTimeLimitSwitch.setChecked(mPreferences.getTimeLimit());
        // Toggling the switch only stores the flag; the running question keeps its timer state
        // until nextQuestion runs again.
        mPreferencesTimeLimitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updatePreferenceTimeLimit(b);
            }
        });
    }

    /**
     * Builds mDimension rows of equal weight, each with mDimension cells of equal weight, reading
     * cells in row-major order so cells[i * mDimension + j] is row i, column j.
     */
    private void addCells(LinearLayout horizontal, RotationColors cells[]) {
        // Clears the previous question's rows so repeated calls do not stack grids.
        horizontal.removeAllViews();
        for(int i = 0; i < mDimension; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            horizontal.addView(linearLayout, new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                            .MATCH_PARENT, 1));
            for(int j = 0; j < mDimension; j++) {
                RotationColors cell = cells[i * mDimension + j];

                FrameLayout frameLayout = new FrameLayout(this);
                frameLayout.setBackground(ActivityCompat.getDrawable(this, cell.getResId()));
                linearLayout.addView(frameLayout, new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                                .MATCH_PARENT, 1));
            }
        }
    }

    /**
     * Both buttons share one listener; checkAnswer tells them apart by view id.
     */
    private void attachListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAnswer(view);
            }
        };
        mYesButton.setOnClickListener(listener);
        mNoButton.setOnClickListener(listener);
    }

    /**
     * Detached while a result is shown so further taps cannot score the same question twice.
     */
    private void removeListeners() {
        mYesButton.setOnClickListener(null);
        mNoButton.setOnClickListener(null);
    }

    private void generateQuestionFirst() {

        questionCells = new RotationColors[mDimension * mDimension];
        for(int i = 0; i < mDimension; i++) {
            for(int j = 0; j < mDimension; j++) {
                boolean isBlack = mRandom.nextBoolean();
                // The fill order does not matter because every cell gets an independent random
                // colour.
                questionCells[j*mDimension + i] = isBlack? RotationColors.black : RotationColors.white;
            }
        }
    }

    private void generateQuestionSecond() {
        // Between one and three quarter turns, so the grid is always turned by 90, 180 or 270
        // degrees.
        int rotations = mRandom.nextInt(3) + 1;

        answerCells = questionCells.clone();

        for (int r = 0; r < rotations; r++) {
            // Each pass reads from a copy of the previous pass, since writing into the array being
            // read would mix rotated and unrotated cells.
            RotationColors[] rotationCells = this.answerCells.clone();
            for(int i = 0; i < mDimension; i++) {
                for(int j = 0; j < mDimension; j++) {
                    // Sets row j, column i from row n-1-i, column j of the previous pass, a
                    // clockwise quarter turn; with n = 5, the top-left cell takes the old
                    // bottom-left cell (row 4, column 0).
                    answerCells[j * mDimension + i] = rotationCells[(mDimension - i - 1) *
                            mDimension + j];
                }
            }
        }

        mAnswer = mRandom.nextBoolean();
        // For a "no" question exactly one random cell of the rotated grid is flipped, for example
        // index 12, the centre of a 5x5 grid.
        if(!mAnswer) {
            int i = mRandom.nextInt(answerCells.length);
            answerCells[i] = answerCells[i] == RotationColors.black? RotationColors.white : RotationColors.black;
        }
    }

    private void cancelTimers() {
        // Failures here are logged rather than thrown so callers such as onPause and the drawer
        // listener keep running.
        try {
            if(mAnimation != null) {
                mAnimation.cancel();
            }

            if(mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if(mTimer != null) {
                mTimer.cancel();
            }
        } catch (Exception e) {
            Log.e(TAG, "can not cancel timers/animation", e);
        }
    }

    private void showResults(boolean correct, String hint) {
        // Passes 25 for a correct answer and 75 otherwise to the vibration helper.
        vibrate(correct? CORRECT_VIBRATION_DURATION : INCORRECT_VIBRATION_DURATION);

        if(mPreferences.getTimeLimit()) {
            int timeout = mPreferences.getDuration();
            // In time-limit mode the value from ScoreUtils.getAddition, computed from the result,
            // the current duration, 200 and the question start time, is added to the duration used
            // for following questions.
            int addition = ScoreUtils.getAddition(correct, timeout, 200, lastQuestionDate);
            mPreferences.setDuration(timeout + addition);

            Log.i(TAG, "addition is " + addition);
        }

        removeListeners();
        // Stops the progress bar and pending timeout, so a timeout cannot fire after an answer was
        // given.
        cancelTimers();
        updateScoreText();

        // The hint fades from opaque to invisible over 600 ms and stays hidden afterwards because
        // of fill-after.
        final AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(600);
        animation.setFillAfter(true);

        mResultHint.setBackground(ActivityCompat.getDrawable(this, correct ?
                R.drawable.color_result_hint_right : R.drawable.color_result_hint_wrong));
        mResultHint.setText(hint);
        mResultHint.setAlpha(1.0f);

        mResultHint.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skipped while paused; onResume then starts the next question instead, so two
                // questions are not started.
                if(!wasPaused) {
                    nextQuestion(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void nextQuestion(boolean startTimer) {
        Log.i(TAG, "Generating rotation question " + mPreferences.getDuration());

        // Recorded before the grids are built so the scoring time covers the whole question.
        lastQuestionDate = new Date().getTime();

        generateQuestionFirst();
        generateQuestionSecond();

        // Rebuilds are posted to the grids so they run on the UI thread after any pending layout.
        mFirstGrid.post(new Runnable() {
            @Override
            public void run() {
                addCells(mFirstGrid, questionCells);
            }
        });

        mSecondGrid.post(new Runnable() {
            @Override
            public void run() {
                addCells(mSecondGrid, answerCells);
            }
        });

        updateScoreText();

        attachListeners();
        // Cancels the previous question's animation and timeout before possibly starting new ones,
        // otherwise an old timeout could end the new question.
        cancelTimers();

        if(mPreferences.getTimeLimit() && startTimer) {
            mAnimation.setDuration(mPreferences.getDuration());
            mAnimation.start();

            // The task runs on the Timer's background thread, so it switches to the UI thread
            // before touching views.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    final TimerTask task = this;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Once cancelled, the task is no longer mTimerTask and ends nothing.
                            if (task == mTimerTask) {
                                showResults(false, getString(R.string.game_time_over));
                            }
                        }
                    });

                }
            };

            // A new Timer is created for each question; the timeout equals the current duration in
            // milliseconds.
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, mPreferences.getDuration());
        }
    }

    private void updateScoreText() {
        // The score is shown only in time-limit mode; otherwise the view is hidden but keeps its
        // space.
        if(mPreferences.getTimeLimit()) {
            scoreTextView.setVisibility(View.VISIBLE);
            scoreTextView.setText(getString(R.string.game_score, mPreferences.getScore()));
        } else {
            scoreTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Falls back to RotationPreferences' defaults for any value not yet stored, so a first launch
     * still gets a valid limit and duration.
     */
    public static RotationPreferences readPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName
                (GameType.rotation), Context.MODE_PRIVATE);
        return new RotationPreferences(
                preferences.getBoolean(PREFERENCES_TIME_LIMIT, RotationPreferences.getDefaultPreferences().getTimeLimit()),
                preferences.getInt(PREFERENCES_DURATIION, RotationPreferences.getDefaultPreferences().getDuration()));
    }

    /**
     * Writes the flag with apply, which saves asynchronously, and updates the in-memory copy used
     * by later calls.
     */
    private void updatePreferenceTimeLimit(boolean checked) {
        SharedPreferences preferences = getSharedPreferences(PreferencesUtils.getPreferencesName
                (GameType.rotation), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_TIME_LIMIT, checked);
        editor.apply();

        mPreferences.setTimeLimit(checked);
    }

    /**
     * Static so the stored duration can be written with any Context; onPause uses it to keep the
     * adapted duration.
     */
    public static void updatePreferenceDuration(Context context, int timeLimitValue) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName
                (GameType.rotation), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREFERENCES_DURATIION, timeLimitValue);
        editor.apply();
    }

    public void checkAnswer(View view) {
        // The answer is correct when pressing Yes matches mAnswer; for example, with mAnswer
        // false, pressing No gives false == false, which is correct.
        boolean correct = (view.getId() == R.id.game_rotation_yes) == mAnswer;
        showResults(correct,
                getString(correct? R.string.game_correct_answer : R.string.game_incorrect_answer));

        fireEvent(" answer is " + (correct ? "correct" : "wrong"));
    }

    private static final String PREFERENCES_TIME_LIMIT = "time_limit";
    private static final String PREFERENCES_DURATIION = "duration";

    @Override
    protected void onPause() {
        super.onPause();
        // Set before cancelling so a result fade ending during the pause does not start a
        // question.
        wasPaused = true;
        cancelTimers();
        // Saves the duration as adjusted by showResults so the next session starts from it.
        updatePreferenceDuration(this, mPreferences.getDuration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.i(TAG, "onResume");
            // Only a resume after a pause starts a question; the first resume after onCreate
            // relies on the posted first question instead.
            if(wasPaused) {
                nextQuestion(true);
                Log.i(TAG, "rerunAfterResume onResume");
            }
            wasPaused = false;
        } catch (Exception e) {
            // If restarting fails the activity is closed rather than left without a question.
            finish();
            Log.w(TAG, "error while resuming", e);
        }
    }

    @Override
    protected void beforeLeaveActivity() {
        // Stops the countdown while the leave prompt handled by GameActivity is shown.
        cancelTimers();
    }

    @Override
    protected void cancelLeaveActivity() {
        // Declining to leave starts a new question with the timer, because the interrupted one was
        // cancelled.
        nextQuestion(true);
    }
}
