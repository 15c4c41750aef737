/*
 * Runs a color-word game: a question word is drawn in one ink color, and the player must tap the
 * one of three buttons whose word names that ink. Each round goes through shakeColors, fillViews
 * and attachListeners, then an optional progress-bar animation and Timer. A tap or a timeout goes
 * to showResults, which scores the answer, locks the buttons and fades a result hint, then starts
 * the next round. The difficulty lives in ColorsPreferences, where the per-question duration is
 * adjusted after each answer and the score is derived from it; the drawer, pause and leave hooks
 * cancel the clock and restart with a fresh question.
 */
package com.valnezo.mind.games.colors;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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

public class ColorsActivity extends GameActivity {
    private DrawerLayout mDrawerLayout;
    private List<Color> answersColorList;
    private List<Color> answersTextList;
    private Color questionColor;
    private Color questionText;

    private List<Button> variantButtons;
    private TextView questionTextView;

    private TextView scoreTextView;

    private FrameLayout mProgressBar;

    private long lastQuestionDate;

    private ValueAnimator mAnimation;

    private RelativeLayout mContainer;

    private boolean wasPaused;   // set while the activity is paused

    private TimerTask mTimerTask;
    private Timer mTimer;

    private TextView mResultHint;
    private Switch mPreferencesTimeLimitSwitch;
    private TextView mQuestionHint;
    private TextView mGiveTheCue;

    /**
     * Replaced in onCreate by the stored values; this is the shared mutable state that showResults
     * adjusts and onPause persists.
     */
    private ColorsPreferences mPreferences = ColorsPreferences.getDefaultPreferences();

    /**
     * Keys within the colors game's SharedPreferences file, read by readPreferences and written by
     * the two update methods.
     */
    private static final String PREFERENCES_TIME_LIMIT = "time_limit";
    private static final String PREFERENCES_DURATIION = "duration";

    /**
     * Also used by Color.randomList3, so it must not exceed the seven Color constants;
     * prepareViews wires exactly three buttons to match.
     */
    public static final int N = 3; // number of variants of colors
    /**
     * Compared with getScore, which is 5000 minus the duration, so this threshold holds only while
     * the duration is above 4995 ms.
     */
    public static final int MIN_SCORE = 5; // minimum score, when hints disappear
    private static final Random RANDOM = new Random();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_colors);

        mPreferences = readPreferences(this);
        prepareViews();
        prepareToolbar();

        // wait till container is measured and then run nextQuestion()
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                mAnimation = ValueAnimator.ofInt(0, mContainer.getMeasuredWidth());
                mAnimation.setInterpolator(new LinearInterpolator());
                mAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated value runs from 0 to the container width, and the progress
                        // bar's width follows it, filling the row over the question's duration.
                        int val = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
                        layoutParams.width = val;
                        mProgressBar.setLayoutParams(layoutParams);
                    }
                });

                nextQuestion(false);
            }
        });
    }

    private void prepareToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Opening the drawer stops the clock so time spent in it does not count; closing it starts
        // a new question rather than resuming the old one.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {}

            @Override
            public void onDrawerOpened(View drawerView) {
                cancelTimers();
            }

            // start game again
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
     * Each part is guarded because mAnimation exists only after the posted runnable has run and
     * the timer only after a timed question. Nulling mTimerTask makes any already-queued timeout
     * see that it is stale and do nothing.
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
                // A cancelled java.util.Timer cannot schedule again, so nextQuestion creates a new
                // one each time.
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
        // The switch shows the stored flag. Toggling saves it at once, but the running question
        // keeps its clock and score display until the next question.
        mPreferencesTimeLimitSwitch.setChecked(mPreferences.getTimeLimit());
        mPreferencesTimeLimitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePreferenceTimeLimit(isChecked);
            }
        });

        mQuestionHint = findViewById(R.id.game_colors_question_hint);
        mGiveTheCue = findViewById(R.id.game_colors_give_the_cue);
        mGiveTheCue.setPaintFlags(mGiveTheCue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // underline
    }

    /**
     * Stops the clock so reading the cue cannot time out, then marks every button. The View
     * argument is never read, so showResults passes null. The marks are prefixed to the current
     * text, and fillViews rewrites both text and alpha for the next question.
     */
    public void giveTheCue(View v) {
        cancelTimers();

        // hide the cue link
        mGiveTheCue.setVisibility(View.GONE);
        // change hint to: "Correct color is Green"
        mQuestionHint.setText(DeprecatedUtils.fromHtml(getString(R.string.game_colors_question_hint_detailed,
                getString(questionColor.getStringResourceIdForHint()),
                getString(questionColor.getStringResourceId()))));

        // iterate over all variants
        for (int i = 0; i < N; i++) {
            Color variant = answersTextList.get(i);
            // A button is right when its word, not its ink, names the question's ink color;
            // Listener uses the same test.
            boolean isRight = (variant == questionColor);
            Button variantButton = variantButtons.get(i);
            // show either ✓ or ✗ symbol before button text
            variantButton.setText((isRight ? "\u2713" : "\u2717") + variantButton.getText());
            // dim wrong buttons
            variantButton.setAlpha(isRight ? 1f : 0.4f);
        }
    }

    /**
     * Holds only the button's index. The answer lists are read at click time, so each click is
     * judged against the current round.
     */
    private class Listener implements View.OnClickListener {
        private int num;

        public Listener(int _num) {
            num = _num;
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

    private void attachListeners() {
        for (int i = 0; i < N; i++) {
            variantButtons.get(i).setOnClickListener(new Listener(i));
        }
    }

    /**
     * Called from showResults so that taps during the result fade cannot score again;
     * attachListeners restores the listeners in nextQuestion.
     */
    private void removeListeners() {
        for (int i = 0; i < N; i++) {
            variantButtons.get(i).setOnClickListener(null);
        }
    }

    /**
     * Draws three distinct colors for the buttons' ink, the same three in shuffled order for their
     * words, and the question's ink and word from that set. Example: with inks [Red, Green, Blue],
     * words [Blue, Red, Green] and question ink Green, the right button is the third, whose word
     * is Green though its ink is Blue.
     */
    private void shakeColors() {
        answersColorList = Color.randomList3();
        answersTextList = new ArrayList<>(answersColorList);
        Collections.shuffle(answersTextList);
        questionColor = answersColorList.get(RANDOM.nextInt(answersColorList.size()));
        questionText = answersColorList.get(RANDOM.nextInt(answersColorList.size()));
        if (questionText == questionColor) { // regenerate
            questionText = answersColorList.get(RANDOM.nextInt(answersColorList.size()));
        }

        if (answersColorList.equals(answersTextList)) {
            Collections.shuffle(answersTextList); // reshuffle if text order matches color order
        }
    }

    @SuppressWarnings("deprecation")
    private void fillViews() {
        updateScoreText();
        // The question word is questionText drawn in the ink of questionColor, and the player
        // answers by the ink.
        questionTextView.setTextColor(ContextCompat.getColor(this, questionColor.getColorResourceId()));
        questionTextView.setText(questionText.getStringResourceId());

        // show give the cue link
        mGiveTheCue.setVisibility(View.VISIBLE);
        // back to default hint
        mQuestionHint.setText(R.string.game_colors_question_hint);

        for (int i = 0; i < N; i++) {
            Button button = variantButtons.get(i);
            // Button i takes its ink from answersColorList and its word from answersTextList, the
            // same indexes that Listener and giveTheCue use.
            button.setTextColor(ContextCompat.getColor(ColorsActivity.this, answersColorList.get(i).getColorResourceId()));
            button.setText(answersTextList.get(i).getStringResourceId());
            // restore alpha layer in case it was previously changed
            button.setAlpha(1f);
        }
    }

    // withTrueAnimation == false starts the question without the time limit animation and timer
    private void nextQuestion(boolean withTrueAnimation) {
        Log.i(TAG, "Generating next question " + mPreferences.getDuration());
        // Start time of the question, which showResults passes to ScoreUtils.getAddition when the
        // answer is scored.
        lastQuestionDate = new Date().getTime();

        // Resets the bar to empty before any new animation run.
        mProgressBar.getLayoutParams().width = 0;
        shakeColors();
        fillViews();
        attachListeners();

        // Stops the previous question's animation and timer before a new pair is made, so an
        // untimed question has no clock running at all.
        cancelTimers();

        // if show timer
        if ((mPreferences.getTimeLimit()) && (withTrueAnimation)) {
            // mAnimation is assigned only in the runnable posted from onCreate. The timer and the
            // animation share one duration, so the bar is full when time runs out.
            mAnimation.setDuration(mPreferences.getDuration());
            mAnimation.start();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    final TimerTask task = this;
                    // The Timer runs this task on its own thread, so the result is shown via the
                    // UI thread.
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
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, mPreferences.getDuration());
        }
    }

    /**
     * Missing keys fall back to the defaults, a time limit on and 5000 ms. It is static and needs
     * only a Context.
     */
    public static ColorsPreferences readPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.colors), MODE_PRIVATE);

        return new ColorsPreferences(
                prefs.getBoolean(PREFERENCES_TIME_LIMIT, ColorsPreferences.getDefaultPreferences().getTimeLimit()),
                prefs.getInt(PREFERENCES_DURATIION, ColorsPreferences.getDefaultPreferences().getDuration())
        );
    }

    /**
     * apply writes the file asynchronously. The in-memory copy is updated as well, so the current
     * game sees the change from the next question on.
     */
    private void updatePreferenceTimeLimit(boolean timeLimit) {
        SharedPreferences defPrefs = getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.colors), MODE_PRIVATE);
        SharedPreferences.Editor editor = defPrefs.edit();
        editor.putBoolean(PREFERENCES_TIME_LIMIT, timeLimit);
        editor.apply();

        mPreferences.setTimeLimit(timeLimit);
    }

    /**
     * Only persists the value; it does not touch any activity's in-memory ColorsPreferences.
     * onPause uses it to keep the reached duration.
     */
    public static void updatePreferenceDuration(Context context, int duration) {
        SharedPreferences defPrefs = context.getSharedPreferences(PreferencesUtils.getPreferencesName(GameType.colors), MODE_PRIVATE);
        SharedPreferences.Editor editor = defPrefs.edit();
        editor.putInt(PREFERENCES_DURATIION, duration);
        editor.apply();
    }

    /**
     * The answer is scored, the buttons are locked, the result is faded out, then the next
     * question starts. Removing listeners keeps a second tap from scoring twice, and cancelTimers
     * keeps a late timeout from doing so.
     */
    private void showResults(boolean answerIsRight, final String resultText) {
        vibrate(answerIsRight ? CORRECT_VIBRATION_DURATION : INCORRECT_VIBRATION_DURATION);
        fireEvent(" answer is " + (answerIsRight ? "correct" : "wrong"));
        // change duration only in time limit game 
        if (mPreferences.getTimeLimit()) {
            int oldDuration = mPreferences.getDuration();
            int addition;
            // while score is below MIN_SCORE a right answer shortens the duration by a fixed step
            if (!answerIsRight || mPreferences.getScore() >= MIN_SCORE) {
                // Wrong answers always take this path, passing a step of 100 and the question
                // start time to ScoreUtils.
                addition = ScoreUtils.getAddition(answerIsRight, oldDuration, 100, lastQuestionDate);
            } else {
                // Example: from 5000 ms (score 0), a right answer gives 4900 ms and score 100,
                // which is already past MIN_SCORE.
                addition = -100;
            }
            // setDuration resets any result outside 0..5000 to 5000, so a sum of 5100 ends at 5000
            // with score 0.
            mPreferences.setDuration(oldDuration + addition);
            Log.i(TAG, "addition is " + addition);
        }

        removeListeners();
        // Shows the score from the duration just adjusted, before the fade begins.
        updateScoreText();
        cancelTimers();

        // Fades the hint out over 600 ms; fill-after leaves it transparent until the next result
        // resets alpha to 1.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(600);
        animation.setFillAfter(true); // keep the end state
        mResultHint.setBackground(ActivityCompat.getDrawable(this, answerIsRight ? R.drawable.color_result_hint_right : R.drawable.color_result_hint_wrong));
        mResultHint.setText(resultText);
        mResultHint.setAlpha(1);
        mResultHint.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the activity was paused during the fade, no question starts here; onResume
                // starts one instead.
                if (!wasPaused) {
                    nextQuestion(true);

                    // show the cue while score is below MIN_SCORE
                    if (mPreferences.getScore() < MIN_SCORE) {
                        giveTheCue(null);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    private void updateScoreText() {
        // INVISIBLE rather than GONE keeps the score's space in the layout.
        if (mPreferences.getTimeLimit()) {
            scoreTextView.setVisibility(View.VISIBLE);
            scoreTextView.setText(String.valueOf(mPreferences.getScore()));
        } else {
            scoreTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void beforeLeaveActivity() {
        cancelTimers();
    }

    @Override
    protected void cancelLeaveActivity() {
        nextQuestion(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before cancelling, so a result fade that ends afterwards does not start a question.
        wasPaused = true;
        cancelTimers();

        // Saves the reached duration, which is also the score, so readPreferences restores it on
        // the next onCreate.
        updatePreferenceDuration(this, mPreferences.getDuration());
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // The first resume after onCreate skips this branch, because the runnable posted there
            // starts that question.
            if (wasPaused) {
                nextQuestion(true);
                Log.i(TAG, "rerunAfterResume onResume");
            }
            wasPaused = false;
        } catch (Exception e) {
            finish();
            Log.w(TAG, "error while resuming", e);
        }
    }
}
