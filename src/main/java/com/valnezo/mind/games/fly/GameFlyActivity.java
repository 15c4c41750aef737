/*
 * Runs the fly memory game screen: it builds a square 5 by 5 grid of tappable cells, then moves
 * the fly on a schedule, showing only direction arrows, and asks the player to tap where it ended.
 * Each move removes the fly from its cell without drawing it again. A FixedExecutionRunnable
 * drives the moves off the UI thread, and each step is posted back with runOnUiThread; every
 * posted step first checks that mGameFly is still the game it was started for. Turn count and
 * speed come from radio buttons and are stored in shared preferences as their values.
 */
package com.valnezo.mind.games.fly;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valnezo.mind.R;
import com.valnezo.mind.enums.GameType;
import com.valnezo.mind.games.GameActivity;
import com.valnezo.mind.utils.FixedExecutionRunnable;
import com.valnezo.mind.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GameFlyActivity extends GameActivity
{
  /**
   * Shared preference keys; they store Turns and Speed values, not view ids.
   */
  private static final String PREFERENCES_TURNS = "turns";
  private static final String PREFERENCES_SPEED = "speed";

  private RelativeLayout mGridViewWrapper;
  private LinearLayout mGridView;

  private Button mStartButton;
  private Button mStopButton;
  private Button mRetryButton;

  private LinearLayout hintRules;
  private TextView hintGameStarted;
  private TextView hintGameFinished;
  private TextView hintResult;

  private TextView rules;

  private RadioGroup mPrefTurnsRadio;
  private RadioGroup mPrefSpeedRadio;
  private FlyPreferences mPreferences = FlyPreferences.getDefaultPreferences ();
  private DrawerLayout mDrawerLayout;

  private ImageView mImageView;

  private GameFly mGameFly;
  /**
   * Holds the latest scheduled run so cancelThread can stop it; null until the first start.
   */
  FixedExecutionRunnable fixedExecutionRunnable;

  /**
   * Cells in row-major order, so a cell's list position equals its tag and GameFly.getResultIndex;
   * null until the posted addCells runs.
   */
  List<FrameLayout> mFrameLayouts;

  @Override
  protected void onCreate (Bundle savedInstanceState)
  {
    super.onCreate (savedInstanceState);
    setContentView (R.layout.activity_game_fly);

    readPreferences ();

    prepareViews ();

    prepareToolbar ();

    // Posted so that sizing runs after layout, when the wrapper has measured dimensions; it runs
    // after onCreate returns, so mGameFly, created below, is already set when addCells draws the
    // fly.
    mGridView.post (new Runnable ()
    {
      @Override
      public void run ()
      {
        setGridSize ();
        addCells ();
      }
    });

    attachListeners ();

    // Must exist before showAppropriateHint, which reads its status.
    this.mGameFly = new GameFly ();

    showAppropriateHint ();
  }

  private void attachListeners ()
  {
    mStartButton.setOnClickListener (new View.OnClickListener ()
    {
      public void onClick (View v)
      {
        resetGameState ();
        startTheGame ();
      }
    });
    // Unlike Start, Retry first cancels the running schedule and hides any arrow still shown.
    mRetryButton.setOnClickListener (new View.OnClickListener ()
    {
      public void onClick (View v)
      {
        mImageView.setVisibility (View.INVISIBLE);
        cancelThread ();
        resetGameState ();
        startTheGame ();
      }
    });
    mStopButton.setOnClickListener (new View.OnClickListener ()
    {
      public void onClick (View v)
      {
        stopGame ();
      }
    });
  }

  /**
   * Cancelling comes first, so no further step is posted; steps already posted skip the fresh
   * GameFly created by resetGameState.
   */
  private void stopGame ()
  {
    cancelThread ();
    mImageView.setVisibility (View.INVISIBLE);
    resetGameState ();
    prepareGameToStart ();
  }

  private void prepareViews ()
  {
    mGridViewWrapper = findViewById (R.id.game_fly_grid_wrapper);
    mGridView = findViewById (R.id.game_fly_grid);
    mStartButton = findViewById (R.id.game_fly_start);
    mStopButton = findViewById (R.id.game_fly_stop);
    mRetryButton = findViewById (R.id.game_fly_retry);
    mImageView = findViewById (R.id.game_fly_arrow);

    hintRules = findViewById (R.id.game_fly_hint_rules);
    hintGameStarted = findViewById (R.id.game_fly_hint_started);
    hintGameFinished = findViewById (R.id.game_fly_hint_finished);
    hintResult = findViewById (R.id.game_fly_hint_result);

    rules = findViewById (R.id.game_fly_hint);

    mDrawerLayout = findViewById (R.id.drawer_layout);
    mPrefTurnsRadio = findViewById (R.id.game_fly_pref_turns);
    mPrefSpeedRadio = findViewById (R.id.game_fly_pref_speed);

    updateHintAccordingToPreferences ();

    ((RadioButton) findViewById (this.mPreferences.getTurns ().getElId ())).setChecked (true);
    ((RadioButton) findViewById (this.mPreferences.getSpeed ().getElId ())).setChecked (true);

    // Listeners are attached after the saved choices are checked, so restoring them does not write
    // them back to preferences.
    this.mPrefTurnsRadio.setOnCheckedChangeListener (new RadioGroup.OnCheckedChangeListener ()
    {
      @Override
      public void onCheckedChanged (RadioGroup group, int checkedId) {
        updatePreferenceTurns (checkedId);
        updateHintAccordingToPreferences ();
      }
    });
    mPrefSpeedRadio.setOnCheckedChangeListener (new RadioGroup.OnCheckedChangeListener ()
    {
      @Override
      public void onCheckedChanged (RadioGroup group, int checkedId)
      {
        // Speed does not appear in the rule text, so no hint update is needed here.
        updatePreferenceSpeed (checkedId);
      }
    });
    
  }

  private void prepareToolbar()
  {
    Toolbar toolbar = findViewById (R.id.toolbar);
    setSupportActionBar (toolbar);

    ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle (this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    mDrawerLayout.addDrawerListener (drawerToggle);
    // syncState draws the toggle icon to match the drawer's current open or closed state.
    drawerToggle.syncState ();
  }

  private void resetGameState()
  {
    // A fresh GameFly puts the fly back in the centre with status initial; clearing every cell
    // also removes any red or green mark and the old fly image.
    this.mGameFly = new GameFly ();
    for (FrameLayout frameLayout : mFrameLayouts)
    {
      frameLayout.setBackgroundResource (R.drawable.border);
      frameLayout.removeAllViews ();
    }
    addFlyToGrid ();

    showAppropriateHint ();
  }

  private void setGridSize ()
  {
    // The smaller measured side sets both sides, making the grid square; e.g. 900 by 1200 gives
    // 900 by 900.
    int size = Math.min (mGridViewWrapper.getMeasuredHeight (), mGridViewWrapper.getMeasuredWidth ());
    mGridViewWrapper.getLayoutParams ().height = size;
    mGridViewWrapper.getLayoutParams ().width = size;
  }

  private void addCells ()
  {
    int dimension = GameFly.getDimension ();
    Listener listener = new Listener ();
    this.mFrameLayouts = new ArrayList<FrameLayout> (dimension * dimension);

    // Weight 1 with MATCH_PARENT makes the rows share the height equally and the cells share their
    // row's width equally; one params object is reused for all of them.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
    LinearLayout linearLayout;
    FrameLayout frameLayout;
    for (int y = 0; y < dimension; y ++)
    {
      linearLayout = new LinearLayout (this);
      linearLayout.setOrientation (LinearLayout.HORIZONTAL);
      this.mGridView.addView (linearLayout, layoutParams);

      for (int x = 0; x < dimension; x ++)
      {
        frameLayout = new FrameLayout (this);
        frameLayout.setBackgroundResource (R.drawable.border);
        // The tag is the row-major index that the click listener passes to checkResult.
        frameLayout.setTag (y * dimension + x);
        frameLayout.setOnClickListener (listener);
        linearLayout.addView (frameLayout, layoutParams);

        mFrameLayouts.add (frameLayout);
      }
    }
    addFlyToGrid ();
  }

  private void removeFlyFromGrid ()
  {
    // Reads the current position, so it must run before generateNewPosition moves the fly.
    int index = mGameFly.getResultIndex ();
    FrameLayout frameLayout = mFrameLayouts.get (index);
    frameLayout.removeAllViews();
  }

  private void showArrow (int resourceId)
  {
    // 0 means no arrow; the device vibrates only when an arrow is shown.
    if(resourceId != 0)
    {
      mImageView.setImageResource (resourceId);
      mImageView.setVisibility (View.VISIBLE);
      vibrate (ACTION_VIBRATION_DURATION);
    }
  }

  private void hideArrow ()
  {
    mImageView.setVisibility (View.INVISIBLE);
  }

  private void addFlyToGrid ()
  {
    int index = mGameFly.getResultIndex ();
    FrameLayout frameLayout = mFrameLayouts.get (index);
    ImageView imageView = new ImageView (this);
    imageView.setImageResource (R.drawable.fly_icon);
    imageView.setLayoutParams (new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    frameLayout.addView (imageView);
  }

  private void prepareForResult()
  {
    Log.i (this.TAG, "finish");
    // Cells switch to a clickable border to invite a tap; no fly is drawn, because each move
    // removed it.
    mGridView.setBackgroundResource (R.drawable.border2);
    mStopButton.setVisibility (View.GONE);
    for (FrameLayout frameLayout : this.mFrameLayouts)
    {
      frameLayout.setBackgroundResource (R.drawable.border_clickable);
    }
    // Marking the game finished is what lets checkResult accept a tap.
    mGameFly.markAsFinished ();
    showAppropriateHint ();
  }

  private void prepareGameToStart ()
  {
    resetGameState ();
    mStartButton.setVisibility (View.VISIBLE);
    mStopButton.setVisibility (View.GONE);
    mRetryButton.setVisibility (View.GONE);
  }

  private void startTheGame ()
  {
    // Steps already posted when Stop, Retry or leaving replaced this game are dropped.
    final GameFly game = mGameFly;
    mGameFly.markAsStarted ();

    showAppropriateHint ();

    mStartButton.setVisibility (View.GONE);
    mStopButton.setVisibility (View.VISIBLE);
    mRetryButton.setVisibility (View.VISIBLE);

    // Each callback runs on an executor thread, so its view work is posted to the UI thread. The
    // count is twice the turns value (Ten gives 20), and the rate is the Speed value in
    // milliseconds (Normal gives 800).
    runNTimes (new Runnable()
    {
      @Override
      public void run()
      {
        runOnUiThread(new Runnable ()
        {
          @Override
          public void run()
          {
            // Moves the fly without drawing it in its new cell, which leaves the arrow as the only
            // clue.
            if (game != mGameFly) return;
            removeFlyFromGrid ();
            int resourceId = mGameFly.generateNewPosition ();
            showArrow (resourceId);
            Log.i (TAG, "move fly + show arrow");
          }
        });
      }
    }, new Runnable()
    {
      @Override
      public void run()
      {
        runOnUiThread(new Runnable ()
        {
          @Override
          public void run()
          {
            if (game != mGameFly) return;
            hideArrow ();
            Log.i (TAG, "hideArrow");
          }
        });
      }
    }, new Runnable()
    {
      @Override
      public void run()
      {
        runOnUiThread(new Runnable ()
        {
          @Override
          public void run()
          {
            if (game != mGameFly) return;
            prepareForResult ();
          }
        });
      }
    }, this.mPreferences.getTurns ().getValue () * 2, this.mPreferences.getSpeed ().getValue (), TimeUnit.MILLISECONDS, Executors.newScheduledThreadPool (5));
  }

  public void runNTimes(Runnable action, Runnable end, Runnable finalEnd, int count, // count = number of repetitions
                        long rate,  TimeUnit unit,
                        ScheduledExecutorService executor) {
    // Overwrites the previous runner, which is then no longer reachable; Retry cancels the old one
    // before starting again.
    this.fixedExecutionRunnable = new FixedExecutionRunnable(action, end, finalEnd, count);
    this.fixedExecutionRunnable.runNTimes (executor, rate, unit);
  }

  private void cancelThread()
  {
    // Null before any game has been started, e.g. when leaving or pausing straight after opening.
    if(this.fixedExecutionRunnable != null)
    {
      this.fixedExecutionRunnable.cancelThread ();
    }
  }

  class Listener implements View.OnClickListener
  {
    @Override
    public void onClick (View v)
    {
      final int index = ((Integer) v.getTag ());
      checkResult (index);
    }
  }

  private void checkResult(final int index)
  {
    // Taps count only in the finished state; markAsAnswered leaves that state, so a second tap, or
    // a tap while the fly is moving, does nothing.
    if(mGameFly.isFinished ())
    {
      mGameFly.markAsAnswered (index);
      showAppropriateHint ();
      final GameFly game = mGameFly;
      // After 300 ms the true cell is revealed, and the tapped cell is coloured green or red,
      // unless Retry or leaving has replaced the game by then.
      // Timer runs off the UI thread, so the view work is posted back.
      new Timer ().schedule (new TimerTask ()
      {
        @Override
        public void run()
        {
          runOnUiThread (new Runnable ()
          {
            @Override
            public void run ()
            {
              if (game != mGameFly) return;
              addFlyToGrid ();
              for(FrameLayout frameLayout : mFrameLayouts)
              {
                frameLayout.setBackgroundResource (R.drawable.border);
              }
              // isAnsweredCorrect compares the tapped index with the fly's final cell, e.g.
              // tapping tag 8 when the fly is at x 3, y 1 is correct.
              mFrameLayouts.get (index).setBackgroundResource (mGameFly.isAnsweredCorrect () ? R.drawable.border_cell_green : R.drawable.border_cell_red);
              fireEvent (" answer is " + (mGameFly.isAnsweredCorrect () ? "correct" : "wrong"));
              vibrate (mGameFly.isAnsweredCorrect ()? CORRECT_VIBRATION_DURATION : INCORRECT_VIBRATION_DURATION);
            }
          });
        };
      }, 300);
    }
  }

  private void showAppropriateHint ()
  {
    // Each of the first three hints is visible in exactly one status, and the result hint only
    // once the game is answered, so exactly one hint shows.
    this.hintRules.setVisibility(mGameFly.isInitial () ? View.VISIBLE : View.GONE);
    this.hintGameStarted.setVisibility(mGameFly.isStarted () ? View.VISIBLE : View.GONE);
    this.hintGameFinished.setVisibility(mGameFly.isFinished () ? View.VISIBLE : View.GONE);
    if(mGameFly.isAnswered()) {
      this.hintResult.setTextColor (ActivityCompat.getColor (GameFlyActivity.this, mGameFly.isAnsweredCorrect () ? R.color.green: R.color.red));
      this.hintResult.setText (mGameFly.isAnsweredCorrect () ? R.string.game_fly_hint_answer_correct : R.string.game_fly_hint_answer_incorrect);
      this.hintResult.setVisibility (View.VISIBLE);
    } else {
      this.hintResult.setVisibility(View.GONE);
    }
  }

  private void updateHintAccordingToPreferences()
  {
    // The turn count fills the format argument of the rule string.
    this.rules.setText (getString (R.string.game_fly_hint, this.mPreferences.getTurns().getValue()));
  }


  private void readPreferences ()
  {
    SharedPreferences preferences = getSharedPreferences (PreferencesUtils.getPreferencesName(GameType.fly), MODE_PRIVATE);
    FlyPreferences defaultFlyPreferences = FlyPreferences.getDefaultPreferences ();
    // A missing key yields the default value, which resolves to Ten and Normal; unknown stored
    // values fall back to the same.
    Turns turns = Turns.getByValue (
        preferences.getInt (PREFERENCES_TURNS, defaultFlyPreferences.getTurns().getValue()));
    Speed speed = Speed.getByValue (
        preferences.getInt (PREFERENCES_SPEED, defaultFlyPreferences.getSpeed().getValue()));
    this.mPreferences = new FlyPreferences (turns, speed);
  }

  private void updatePreferenceTurns(int checkedId)
  {
    // An unknown checked id falls back to Ten.
    Turns turns = Turns.getById (checkedId);
    SharedPreferences.Editor editor = getSharedPreferences (PreferencesUtils.getPreferencesName(GameType.fly), MODE_PRIVATE).edit ();
    editor.putInt (PREFERENCES_TURNS, turns.getValue ());
    // apply writes asynchronously; the in-memory preference is updated either way and takes effect
    // at the next start.
    editor.apply ();
    this.mPreferences.setTurns (turns);
  }

  private void updatePreferenceSpeed(int checkedId)
  {
    Speed speed = Speed.getById (checkedId);
    SharedPreferences.Editor editor = getSharedPreferences (PreferencesUtils.getPreferencesName(GameType.fly), MODE_PRIVATE).edit ();
    editor.putInt (PREFERENCES_SPEED, speed.getValue ());
    editor.apply ();
    this.mPreferences.setSpeed(speed);
  }

  @Override
  protected void cancelLeaveActivity() {
    // do nothing
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // If stopGame throws, for example because mFrameLayouts is still null when a pause comes
    // before the posted grid setup has run, the activity is finished instead.
    try
    {
      stopGame();
    }
    catch(Exception error)
    {
      finish();
      Log.w(this.TAG, "error while pausing", error);
    }
  }

  @Override
  protected void beforeLeaveActivity ()
  {
    // Stops the round so that no posted step touches the views after leaving.
    stopGame ();
  }
}
