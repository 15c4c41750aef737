/*
 * Runs a timed anagram quiz: a word drawn from the current level's string-array dictionary is
 * shown with four uppercase variants, of which exactly one is a pure rearrangement of its letters
 * and three have one letter replaced. nextQuestion sets up the word and buttons and, when the time
 * limit is on, starts a progress animation plus a one-shot timer that ends the round as a loss. A
 * click or the timer leads to showResults, which adjusts the duration, disables the buttons and
 * starts a fade whose end calls nextQuestion again. Opening the drawer, pausing or leaving cancels
 * the timer and animation, while closing the drawer, resuming or staying starts a fresh question;
 * the duration is kept in mPreferences during play and written back to SharedPreferences in
 * onPause.
 */
package com.valnezo.mind.games.anagrams;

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
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valnezo.mind.R;
import com.valnezo.mind.enums.GameType;
import com.valnezo.mind.games.GameActivity;
import com.valnezo.mind.utils.PreferencesUtils;
import com.valnezo.mind.utils.ScoreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameAnagramsActivity extends GameActivity {
    private static final String TAG = GameAnagramsActivity.class.getSimpleName();
    /**
     * Number of answer buttons; the loops assume variantButtons holds exactly this many, and
     * prepareViews adds four.
     */
    public static final int N = 4;
    /**
     * Lazily filled cache of each level's word list, so the string-array resource is read once per
     * level.
     */
    private Map<AnagramsLevel, String[]> dictionaryMap;
    Random mRandom = new Random();
    private TextView questionTextView;
    private List<Button> variantButtons;
    private String question;
    /**
     * Letters that may replace one letter in a wrong variant; taken from a string resource.
     */
    private char[] alphabet;
    private TextView scoreTextView;
    private DrawerLayout mDrawerLayout;
    /**
     * The pending time-over task for the current question; cancelled by cancelTimers before any
     * new one is scheduled.
     */
    private TimerTask mTimerTask;
    private Timer mTimer;
    private TextView mResultHint;
    private ValueAnimator mAnimation;
    private FrameLayout mProgressBar;
    private RelativeLayout mContainer;
    /**
     * Set in onPause and cleared in onResume; while set, the end of the result fade does not start
     * a question, leaving that to onResume.
     */
    private boolean wasPaused;
    /**
     * Epoch milliseconds at which the current question was shown, passed to ScoreUtils when the
     * duration is adjusted.
     */
    private long lastQuestionDate;

    /**
     * In-memory settings; onCreate replaces the defaults with stored values before any view reads
     * them.
     */
    private AnagramsPreferences mPreferences = AnagramsPreferences.getDefaultPreferences();
    /**
     * Keys inside the game's private preferences file, shared by readPreferences and both update
     * methods.
     */
    private static final String PREFERENCES_TIME_LIMIT = "time_limit";
    private static final String PREFERENCES_DURATION = "duration";


    private Switch mPreferencesTimeLimitSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_anagrams);

        mPreferences = readPreferences(this);
        prepareViews();
        prepareToolbar();

        attachListeners();

        // Deferred until after layout so the container's measured width is known; the animator
        // maps 0 to that width, e.g. 1080 pixels over a 5000 ms duration grows the bar about 216
        // pixels per second.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                mAnimation = ValueAnimator.ofInt(0, mContainer.getMeasuredWidth());
                mAnimation.setInterpolator(new LinearInterpolator());
                mAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
                        layoutParams.width = val;
                        mProgressBar.setLayoutParams(layoutParams);
                    }
                });


                // The first question is shown without the timer because actuallyShow is false.
                nextQuestion(false);
            }
        });
    }

    private void prepareViews() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        scoreTextView = (TextView) findViewById(R.id.game_anagrams_score);
        questionTextView = (TextView) findViewById(R.id.game_anagrams_question);
        variantButtons = new ArrayList<>(N);
        variantButtons.add((Button) findViewById(R.id.game_anagrams_variant_1));
        variantButtons.add((Button) findViewById(R.id.game_anagrams_variant_2));
        variantButtons.add((Button) findViewById(R.id.game_anagrams_variant_3));
        variantButtons.add((Button) findViewById(R.id.game_anagrams_variant_4));
        mProgressBar = (FrameLayout) findViewById(R.id.progress_bar);
        mContainer = (RelativeLayout) findViewById(R.id.parent_container);
        mResultHint = (TextView) findViewById(R.id.game_anagrams_result_hint);
        mPreferencesTimeLimitSwitch = (Switch) findViewById(R.id.preferences_time_limit);
        // The switch must reflect the stored flag before its listener is attached, so that setting
        // it here does not write the value back.
        mPreferencesTimeLimitSwitch.setChecked(mPreferences.getTimeLimit());
        mPreferencesTimeLimitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                   @Override
                                                                   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                       updatePreferenceTimeLimit(isChecked);
                                                                   }
                                                               }
        );

        dictionaryMap = new HashMap<>();
        alphabet = getResources().getString(R.string.alphabet).toCharArray();

    }


    private void prepareToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.main_game_type_anagrams);
        }

        // Links the toolbar's navigation button to the drawer; syncState sets the icon for the
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();


        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Stops the countdown while the drawer covers the game so the player cannot time
                // out there.
                cancelTimers();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Starts a new question rather than resuming the old one, since the timer was
                // cancelled, not paused.
                nextQuestion(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        mPreferencesTimeLimitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                   @Override
                                                                   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                       updatePreferenceTimeLimit(isChecked);
                                                                   }
                                                               }
        );

    }



    /**
     * Gives each button a Listener carrying its index; called again by nextQuestion because
     * showResults clears them.
     */
    private void attachListeners() {
        for (int i = 0; i < N; i++) {
            Button button = variantButtons.get(i);
            button.setOnClickListener(new Listener(i));
        }
    }

    /**
     * Clears the click handlers so further taps during the result fade cannot score twice.
     */
    private void removeListeners() {
        for (int i = 0; i < N; i++) {
            Button button = variantButtons.get(i);
            button.setOnClickListener(null);
        }
    }

    /**
     * Resets the question time, picks a word, fills the buttons and, if actuallyShow and the time
     * limit are both true, runs the timed round; mAnimation must already exist in that case, which
     * the post in onCreate ensures.
     */
    private void nextQuestion(boolean actuallyShow) {
        lastQuestionDate = new Date().getTime();
        ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
        layoutParams.width = 0;

        question = getQuestion(mPreferences.getLevel());
        List<String> variants = generateAnswers(question);

        updateScoreText();
        questionTextView.setText(question);

        variants = generateAnswers(question);


        for (int i = 0; i < N; i++) {
            Button button = variantButtons.get(i);
            button.setText(variants.get(i));
        }

        attachListeners();
        // Any earlier task or animation is stopped first so only one countdown is ever live.
        cancelTimers();

        if (mPreferences.getTimeLimit() && actuallyShow) {
            mAnimation.setDuration(mPreferences.getDuration());
            mAnimation.start();

            // The TimerTask runs on the Timer's background thread, so the result display is sent
            // to the UI thread.
            mTimerTask = new TimerTask() {
                public void run() {
                    final TimerTask task = this;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Once cancelled, the task is no longer mTimerTask and ends nothing.
                            if (task == mTimerTask) {
                                showResults(false, getString(R.string.game_time_over));
                            }
                        }
                    });
                }
            };

            Log.i(TAG, "timerEnabled = true;");
            mTimer = new Timer();

            // A single run after the duration in milliseconds; it fires only if no answer or
            // cancel comes first.
            mTimer.schedule(mTimerTask, mPreferences.getDuration());
        }

    }

    /**
     * Builds settings from the game's private preferences file, using the default preference
     * values for any key not yet stored.
     */
    public static AnagramsPreferences readPreferences(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(
                PreferencesUtils.getPreferencesName(GameType.anagrams), Context.MODE_PRIVATE);
        AnagramsPreferences result = new AnagramsPreferences(
                preferences.getBoolean(PREFERENCES_TIME_LIMIT, AnagramsPreferences.getDefaultPreferences().getTimeLimit()),
                preferences.getInt(PREFERENCES_DURATION, AnagramsPreferences.getDefaultPreferences().getDuration()));

        return result;
    }


    /**
     * Persists the flag asynchronously with apply and updates the live copy; a running countdown
     * is not touched, so the change applies from the next question.
     */
    private void updatePreferenceTimeLimit(boolean isChecked) {
        SharedPreferences.Editor editor = getSharedPreferences(
                PreferencesUtils.getPreferencesName(GameType.anagrams), Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREFERENCES_TIME_LIMIT, isChecked);
        editor.apply();
        mPreferences.setTimeLimit(isChecked);
    }


    /**
     * Only writes the stored duration; the live mPreferences is not changed, which is why onPause
     * passes the current live value.
     */
    public static void updatePreferenceDuration(Context context, int mDuration) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PreferencesUtils.getPreferencesName(GameType.anagrams), Context.MODE_PRIVATE).edit();
        editor.putInt(PREFERENCES_DURATION, mDuration);
        editor.apply();

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Log.i(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Returns N candidate strings in random order: N-1 with one letter swapped and one exact
     * anagram of the question.
     */
    private List<String> generateAnswers(String question) {
        List<String> result = new ArrayList<>(N);
        List<Character> buffer = new ArrayList<>(question.length());

        char[] questionChars = question.toUpperCase().toCharArray();
        for (char c : questionChars) {
            buffer.add(c);
        }

        for (int i = 0; i < N - 1; i++) {
            char[] c = makeAnagram(buffer, true);
            result.add(new String(c));
        }

        // The only variant whose letters match the question, so isAnswerCorrect accepts exactly
        // this one.
        char[] skip = makeAnagram(buffer, false);
        result.add(new String(skip));

        Collections.shuffle(result);

        return result;
    }

    // When isp is set, one letter is swapped for a different one so the result is a wrong variant
    private char[] makeAnagram(List<Character> initial, boolean isp) {
        // Works on a copy so the shared buffer from generateAnswers stays intact for the next
        // call.
        List<Character> result = new ArrayList<>(initial);
        if (isp) {
            // The list must be non-empty, since nextInt(0) throws IllegalArgumentException.
            char rem = result.remove(mRandom.nextInt(result.size()));
            char add;
            // Redraws until the new letter differs from the removed one, e.g. removing A from CAT
            // and drawing Q gives the letters C, T, Q; the alphabet needs a letter other than rem
            // or the loop never ends.
            do {
                add = alphabet[mRandom.nextInt(alphabet.length)];
                add = Character.toUpperCase(add);
            } while (rem == add);
            result.add(add);
        }
        // Shuffled even for the exact anagram, so it may come out identical to the question.
        Collections.shuffle(result);
        char[] stringArray = new char[result.size()];
        for (int i = 0; i < result.size(); i++) {
            stringArray[i] = result.get(i);
        }
        return stringArray;
    }

    /**
     * Compares sorted character arrays, so any rearrangement counts: TEA and EAT both sort to AET
     * and match, while a swapped letter makes them differ; the comparison is case-sensitive, which
     * works because both sides are uppercase.
     */
    public boolean isAnswerCorrect(String proposedAnswer) {
        char[] chars = proposedAnswer.toCharArray();
        java.util.Arrays.sort(chars);

        char[] qchars = question.toCharArray();
        java.util.Arrays.sort(qchars);
        return java.util.Arrays.equals(chars, qchars);

    }


    /**
     * Null checks cover calls that arrive before the post in onCreate has created the animator or
     * before any task was scheduled; failures are logged, not thrown.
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

    /**
     * Ends the round from a click or the time-over task, then chains to the next question via the
     * fade's end callback.
     */
    private void showResults(boolean success, String message) {
        fireEvent(" answer is " + (success ? "correct" : "wrong"));
        vibrate(success ? CORRECT_VIBRATION_DURATION : INCORRECT_VIBRATION_DURATION);

        // With the time limit on, the stored duration becomes duration plus the returned addition,
        // e.g. 5000 and an addition of 300 gives 5300 for following questions.
        if (mPreferences.getTimeLimit()) {
            int duration = mPreferences.getDuration();
            int addition = ScoreUtils.getAddition(success, duration, 200, lastQuestionDate);
            int newDurtion = duration + addition;
            mPreferences.setDuration(newDurtion);
            Log.i(TAG, "addition is " + addition);
        }

        // Buttons stay disabled until nextQuestion re-attaches listeners after the fade.
        removeListeners();
        updateScoreText();

        cancelTimers();

        // Fades the hint from opaque to clear over 600 ms; setFillAfter keeps it clear after the
        // animation.
        Animation fade = new AlphaAnimation(1, 0);
        fade.setDuration(600);
        fade.setFillAfter(true);
        mResultHint.setBackground(ActivityCompat.getDrawable(this, success ? R.drawable.color_result_hint_right : R.drawable.color_result_hint_wrong));
        mResultHint.setText(message);
        mResultHint.setAlpha(1f);
        mResultHint.startAnimation(fade);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skipped while paused so that onResume, not this callback, shows the next
                // question.
                if (!wasPaused) {
                    nextQuestion(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The score is shown only in timed mode; INVISIBLE keeps its layout space when hidden.
     */
    private void updateScoreText() {
        if (mPreferences.getTimeLimit()) {
            scoreTextView.setVisibility(View.VISIBLE);
            scoreTextView.setText(this.getString(R.string.game_score, mPreferences.getScore()));
        } else {
            scoreTextView.setVisibility(View.INVISIBLE);
        }

    }

    private String getQuestion(AnagramsLevel level) {
        Log.i(TAG, "generating  string " + level.toString());
        String[] dictionary = dictionaryMap.get(level);
        // First request for a level loads its string array by the level's resource id and caches
        // it.
        if (dictionary == null) {
            Log.i(TAG, "Getting strings array " + level.toString());
            dictionary = getResources().getStringArray(level.getResourceId());
            dictionaryMap.put(level, dictionary);
        }
        // The dictionary must be non-empty or nextInt throws; the word is uppercased so it matches
        // the uppercase variants.
        String question = dictionary[mRandom.nextInt(dictionary.length)];
        return question.toUpperCase();
    }

    /**
     * Stops the countdown and saves the live duration, the only place the adjusted duration is
     * persisted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        wasPaused = true;
        cancelTimers();
        updatePreferenceDuration(this, mPreferences.getDuration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.i(TAG, "onResume");

            // A new question is started only after a real pause, not on the first resume after
            // onCreate.
            if (wasPaused) {
                nextQuestion(true);
                Log.i(TAG, "rerunAfterResume onResume");
            }
            wasPaused = false;
        } catch (Exception e) {
            // Any failure while restarting closes the activity instead of leaving a half-set-up
            // screen.
            finish();
            Log.w(TAG, "error while resuming", e);
        }

    }


    /**
     * GameActivity hook: stops the countdown while leaving is pending.
     */
    @Override
    protected void beforeLeaveActivity() {
        cancelTimers();
    }

    /**
     * GameActivity hook: the old countdown was cancelled, so a fresh question with a new timer is
     * started.
     */
    @Override
    protected void cancelLeaveActivity() {
        nextQuestion(true);
    }

    private class Listener implements View.OnClickListener {
        private int num;

        public Listener(int num) {
            this.num = num;
        }

        /**
         * Judges the tapped button by its text, not its index, so correctness follows whatever
         * variant the button currently shows.
         */
        @Override
        public void onClick(View view) {
            Button button = (Button) view;
            String proposedAnswer = button.getText().toString();

            if (isAnswerCorrect(proposedAnswer)) {
                Log.i(TAG, "R");
                showResults(true, getString(R.string.game_correct_answer));
            } else {
                Log.i(TAG, "W");
                showResults(false, getString(R.string.game_incorrect_answer));
            }


        }
    }

}
