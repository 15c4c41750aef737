/*
 * Runs a colour-word quiz: the question shows one colour's name painted in another colour's ink,
 * and the player must tap, among three buttons, the button whose word names that ink colour. Each
 * button's ink colour comes from a different list than its word, so the ink on the buttons is only
 * a distraction. Every round goes through nextQuestion (draw colours, fill views, attach
 * listeners, start the optional timer), then a tap or the timer calls showResults, whose fade-out
 * animation starts the next round. In time-limit mode a shared ValueAnimator grows a progress bar
 * while a TimerTask ends the round, and both are stopped by cancelTimers whenever the drawer
 * opens, the activity pauses or a result arrives.
 */
package com.valnezo.mind.games.colors;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valnezo.mind.R;
import com.valnezo.mind.enums.GameType;
import com.valnezo.mind.games.GameActivity;
import com.valnezo.mind.utils.DeprecatedUtils;
import com.valnezo.mind.utils.PreferencesUtils;
import com.valnezo.mind.utils.ScoreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game activity.
 */
public class GameColorsActivity extends GameActivity {

    private static final String TAG = "GameColorsActivity";
    /**
     * Number of answer buttons; every loop over the buttons and both answer lists assumes exactly
     * this many entries.
     */
    public static final int N = 3;

    private static final Random RANDOM = new Random();
    /**
     * While the preferences' score is below this, a correct answer shortens the allowed time by a
     * fixed 100 and each new question opens with the cue already shown.
     */
    public static final int MIN_SCORE = 5;

    /**
     * Builds preferences from the colours game's private store, falling back to ColorsPreferences'
     * defaults for any missing key.
     */
    public static ColorsPreferences readPreferences(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.colors), Context.MODE_PRIVATE);
        return new ColorsPreferences(sharedPreferences.getBoolean(PREFERENCES_TIME_LIMIT, ColorsPreferences.getDefaultPreferences().getTimeLimit()),
                sharedPreferences.getInt(PREFERENCES_DURATIION, ColorsPreferences.getDefaultPreferences().getDuration()));

    }

    private static final String PREFERENCES_TIME_LIMIT = "time_limit";
    private static final String PREFERENCES_DURATIION = "duration";

    /**
     * Starts with defaults so fields have a value before onCreate replaces them with stored
     * preferences; the duration is changed in memory after each answer and only stored on pause.
     */
    private ColorsPreferences mPreferences = ColorsPreferences.getDefaultPreferences();

    /**
     * Ink colour per button, by index.
     */
    private List<Color> answersColorList;
    /**
     * Word per button, by index: a shuffled copy of the ink list, so index i pairs a word with a
     * possibly different ink.
     */
    private List<Color> answersTextList;

    private TextView scoreTextView;
    private TextView questionTextView;
    private List<Button> variantButtons;
    private ValueAnimator mAnimation;
    private FrameLayout mProgressBar;
    private DrawerLayout mDrawerLayout;

    /**
     * Ink colour of the question word; the correct answer is the button whose word equals this.
     */
    private Color questionColor;
    /**
     * Colour named by the question word.
     */
    private Color questionText;
    private RelativeLayout mContainer;
    /**
     * Set on pause and cleared on resume; checked when a result fade ends so a new round does not
     * start in the background.
     */
    private boolean wasPaused;
    private TextView mResultHint;
    private Switch mPreferencesTimeLimitSwitch;

    private TextView mQuestionHint;
    private TextView mGiveTheCue;

    /**
     * Time when the current question was shown, given to ScoreUtils so the duration change can
     * depend on answer speed.
     */
    private long lastQuestionDate;

    private TimerTask mTimerTask;
    private Timer mTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_colors);
        mPreferences = readPreferences(this);
        prepareViews();
        prepareToolbar();
        // Deferred until after layout so the container's measured width is known; the animator
        // runs from 0 to that width and sets the progress bar's width on each frame.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                mAnimation = ValueAnimator.ofInt(0, mContainer.getMeasuredWidth());
                mAnimation.setInterpolator(new LinearInterpolator());
                mAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
                        layoutParams.width = val;
                        mProgressBar.setLayoutParams(layoutParams);
                    }
                });
                // The first question is shown without a timer, since the animator has only just
                // been created.
                nextQuestion(false);
            }
        });
    }

    private void prepareToolbar() {
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.main_game_type_colors);
        }

        //Drawer
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer stops the countdown; closing it throws away the current
                // question and starts a fresh, timed one.
                cancelTimers();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                nextQuestion(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Stops both the progress animation and the pending time-over task; either may still be null
     * before the first timed round.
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
        } catch (Exception e) {
            Log.e(TAG, "can not cancel timers/animation", e);
        }
    }

    private void prepareViews() {
        mDrawerLayout = findViewById(R.id.drawer_layout);

        scoreTextView = findViewById(R.id.game_colors_score);
        questionTextView = findViewById(R.id.game_colors_question);
        variantButtons = new ArrayList<>(N);
        variantButtons.add(findViewById(R.id.game_colors_variant_1));
        variantButtons.add(findViewById(R.id.game_colors_variant_2));
        variantButtons.add(findViewById(R.id.game_colors_variant_3));
        mProgressBar = findViewById(R.id.progress_bar);
        mContainer = findViewById(R.id.parent_container);

        mResultHint = findViewById(R.id.game_colors_result_hint);

        mPreferencesTimeLimitSwitch = findViewById(R.id.preferences_time_limit);
        // The switch only updates the time-limit flag; the round in progress keeps its current
        // timer state until the next question.
        mPreferencesTimeLimitSwitch.setChecked(mPreferences.getTimeLimit());
        mPreferencesTimeLimitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updatePreferenceTimeLimit(b);
            }
        });

        mQuestionHint = findViewById(R.id.game_colors_question_hint);
        mGiveTheCue = findViewById(R.id.game_colors_give_the_cue);
        mGiveTheCue.setPaintFlags(mGiveTheCue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Reveals the answer: replaces the hint with the detailed text for the question's ink colour,
     * marks each button with a tick or cross and dims the wrong ones to 40% opacity. Its view
     * argument is not read, so null is accepted. Timers are cancelled so the player is not timed
     * out while reading.
     */
    public void giveTheCue(View view) {
        cancelTimers();
        mGiveTheCue.setVisibility(View.GONE);

        mQuestionHint.setText(DeprecatedUtils.fromHtml(getString(R.string.game_colors_question_hint_detailed,
                getString(questionColor.getStringResourceIdForHint()),
                getString(questionColor.getStringResourceId()))));

        for (int i = 0; i < N; i++) {
            final boolean answer = answersTextList.get(i) == questionColor;
            final Button button = variantButtons.get(i);
            // The mark is prepended to the current text, so this relies on fillViews having reset
            // the text beforehand.
            button.setText((answer ? "✓" : "✗") + button.getText());
            button.setAlpha(answer ? 1.0f : 0.4f);
        }
    }

    private void attachListeners() {
        for (int i = 0; i < N; i++) {
            variantButtons.get(i).setOnClickListener(new Listener(i));
        }
    }

    private void removeListeners() {
        for (int i = 0; i < N; i++) {
            variantButtons.get(i).setOnClickListener(null);
        }
    }

    /**
     * Draws a new round. The word order is a shuffled copy of the ink order, shuffled once more if
     * it comes out identical. The question word is redrawn once if it matches the question ink, so
     * the two usually differ.
     */
    private void shakeColors() {
        answersColorList = Color.randomList3();
        answersTextList = new ArrayList<>(answersColorList);
        Collections.shuffle(answersTextList);
        questionColor = answersColorList.get(RANDOM.nextInt(answersColorList.size()));
        questionText = answersColorList.get(RANDOM.nextInt(answersColorList.size()));
        if (questionText == questionColor) {
            questionText = answersColorList.get(RANDOM.nextInt(answersColorList.size()));
        }
        if (answersColorList.equals(answersTextList)) {
            Collections.shuffle(answersTextList);
        }
    }

    private void fillViews() {
        updateScoreText();

        questionTextView.setTextColor(ContextCompat.getColor(this, questionColor.getColorResourceId()));
        questionTextView.setText(questionText.getStringResourceId());

        mGiveTheCue.setVisibility(View.VISIBLE);
        mQuestionHint.setText(R.string.game_colors_question_hint);
        for (int i = 0; i < N; i++) {
            final Button button = variantButtons.get(i);
            button.setTextColor(ContextCompat.getColor(this, answersColorList.get(i).getColorResourceId()));
            button.setText(answersTextList.get(i).getStringResourceId());
            button.setAlpha(1.0f);
        }
    }

    /**
     * Resets the progress bar, draws and shows a new question, then cancels any earlier animation
     * or task so the old timer cannot end the new round. The timer runs only if time limit is on
     * and the caller asked for it.
     */
    private void nextQuestion(boolean startTimer) {
        Log.i(TAG, "Generating next question " + mPreferences.getDuration());
        lastQuestionDate = new Date().getTime();
        mProgressBar.getLayoutParams().width = 0;
        shakeColors();
        fillViews();
        attachListeners();
        cancelTimers();

        if (mPreferences.getTimeLimit() && startTimer) {
            mAnimation.setDuration(mPreferences.getDuration());
            mAnimation.start();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's background thread, so showing the result
                    // is posted back to the UI thread.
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
            // Each timed round schedules on a new Timer; the task fires after the same duration
            // the progress animation uses, so the bar fills just as time runs out.
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, mPreferences.getDuration());
        }
    }

    /**
     * Stores the flag and also updates the in-memory preferences so the next round and the score
     * display use it at once.
     */
    private void updatePreferenceTimeLimit(boolean value) {
        final SharedPreferences sharedPreferences = getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.colors), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREFERENCES_TIME_LIMIT, value);
        editor.apply();
        mPreferences.setTimeLimit(value);
    }

    /**
     * Only writes the stored duration and does not touch any running activity's in-memory
     * preferences.
     */
    public static void updatePreferenceDuration(Context context, int value) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.colors), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREFERENCES_DURATIION, value);
        editor.apply();
    }

    /**
     * Click handler bound to a button index; it compares that index's word with the question ink,
     * not the button's own ink colour.
     */
    private class Listener implements View.OnClickListener {

        private int num;

        public Listener(int num) {
            this.num = num;
        }

        @Override
        public void onClick(View v) {
            if (answersTextList.get(num) == questionColor) {
                showResults(true, getString(R.string.game_correct_answer));
            } else {
                showResults(false, getString(R.string.game_incorrect_answer));
            }
        }
    }

    /**
     * Ends a round: vibrates (25 for right, 75 for wrong), adjusts the duration in time-limit
     * mode, disables the buttons, cancels timers and fades the result banner over 600 ms; the next
     * round starts when the fade ends.
     */
    private void showResults(boolean isRight, String toastText) {
        vibrate(isRight ? CORRECT_VIBRATION_DURATION : INCORRECT_VIBRATION_DURATION);
        fireEvent(" answer is " + (isRight ? "correct" : "wrong"));
        if (mPreferences.getTimeLimit()) {
            int duration = mPreferences.getDuration();
            int addition;
            // Example: with a duration of 3000 and a score of 3, a correct answer gives 2900;
            // otherwise ScoreUtils decides the change from correctness, duration, a base of 100
            // and the time since the question appeared.
            if (isRight && mPreferences.getScore() < MIN_SCORE) {
                addition = -100;
            } else {
                addition = ScoreUtils.getAddition(isRight, duration, 100, lastQuestionDate);
            }
            mPreferences.setDuration(duration + addition);
            Log.i(TAG, "addition is " + addition);
        }
        // Removing listeners first keeps extra taps during the fade from calling showResults
        // again.
        removeListeners();
        updateScoreText();
        cancelTimers();

        // setFillAfter keeps the banner invisible after the fade; the next result sets alpha to 1
        // and restarts the animation.
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAlphaAnimation.setDuration(600);
        mAlphaAnimation.setFillAfter(true);


        mResultHint.setBackground(ActivityCompat.getDrawable(this, isRight ? R.drawable.color_result_hint_right : R.drawable.color_result_hint_wrong));
        mResultHint.setText(toastText);
        mResultHint.setAlpha(1.0f);
        mResultHint.startAnimation(mAlphaAnimation);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the activity paused during the fade, onResume starts the next round instead.
                if (!wasPaused) {
                    nextQuestion(true);
                    // Below the minimum score the answer is revealed straight away, which also
                    // cancels the timer just started.
                    if (mPreferences.getScore() < MIN_SCORE) {
                        giveTheCue(null);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void updateScoreText() {
        // The score is shown only in time-limit mode and kept INVISIBLE otherwise, so the layout
        // does not shift.
        if (mPreferences.getTimeLimit()) {
            scoreTextView.setVisibility(View.VISIBLE);
            scoreTextView.setText(getString(R.string.game_score, mPreferences.getScore()));
        } else {
            scoreTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before cancelling so a result fade that ends now does not start a round.
        wasPaused = true;
        cancelTimers();
        // Stores the in-memory duration, including changes made by answers.
        updatePreferenceDuration(this, mPreferences.getDuration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.i(TAG, "onResume");
            // A fresh timed question replaces the one interrupted by the pause; on the first
            // resume after onCreate nothing happens, because onCreate already posted the first
            // question.
            if (wasPaused) {
                nextQuestion(true);
                Log.i(TAG, "rerunAfterResume onResume");
            }
            wasPaused = false;

        } catch (Exception e) {
            // Any failure while restarting the round closes the activity rather than leaving it
            // half-initialised.
            finish();
            Log.w(TAG, "error while resuming", e);
        }
    }

    @Override
    protected void beforeLeaveActivity() {
        // Pauses the countdown while leaving the activity is pending; cancelling the leave starts
        // a new timed question rather than resuming the old one.
        cancelTimers();
    }

    @Override
    protected void cancelLeaveActivity() {
        nextQuestion(true);
    }

}
