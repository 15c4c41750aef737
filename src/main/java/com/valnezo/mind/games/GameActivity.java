/*
 * Base screen for the games: it reads the vibration setting, wires the toolbar and an optional
 * navigation drawer, and handles leaving a game. Leaving takes one of two paths: the menu item
 * shows an interstitial ad and then finishes, while the back key opens a confirmation dialog.
 * Subclasses implement beforeLeaveActivity and cancelLeaveActivity, which run around that dialog,
 * so a game can stop its timers while the question is shown and resume if the player stays. They
 * may also override onDrawerOpened and onDrawerClosed.
 */
package com.valnezo.mind.games;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valnezo.mind.BaseActivity;
import com.valnezo.mind.R;
import com.valnezo.mind.common.admob.InterstitialAdWrapper;

public abstract class GameActivity extends BaseActivity {

    /**
     * Vibration lengths passed to vibrate by subclasses.
     */
    public static final int ACTION_VIBRATION_DURATION = 50;
    public static final int CORRECT_VIBRATION_DURATION = 25;
    public static final int INCORRECT_VIBRATION_DURATION = 75;

    private Vibrator mVibrator;
    private boolean mVibration;
    private InterstitialAdWrapper interstitialAdWrapper;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        interstitialAdWrapper = new InterstitialAdWrapper(this);
        // Read only here and defaulting to on, so a change made while the game is open applies
        // only when the activity is created again.
        mVibration = mAppSettings.getBoolean(VIBRATION, true);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_games, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_menu_game_back_to_main) {
            fireEvent("back_with_ads");
            // The ad's completion callback can run after the activity is already finishing or
            // destroyed, so finish is called only while it is still alive; otherwise a warning is
            // logged.
            interstitialAdWrapper.showInterstitial(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    finish();
                } else {
                    Log.w(TAG, "Already destroyed");
                }
            });
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        requestBackToMain();
    }

    public void requestBackToMain() {
        // Runs before the dialog appears, so the game is held while the player decides.
        beforeLeaveActivity();
        new AlertDialog.Builder(this)
                .setMessage(R.string.finish_game_question)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    fireEvent("back_no_ads");
                    finish();
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.cancel())
                .setOnDismissListener(dialog -> Log.e(TAG, "onDismiss"))
                .setOnCancelListener(dialog -> {
                    Log.e(TAG, "onCancel");
                    cancelLeaveActivity();
                })
                .show();
    }

    protected abstract void beforeLeaveActivity();

    protected abstract void cancelLeaveActivity();

    protected void vibrate(final long duration) {
        if (mVibration) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a one-shot effect is used with amplitude 255, the highest allowed;
                // older versions take the duration alone.
                mVibrator.vibrate(VibrationEffect.createOneShot(duration, 255));
            } else {
                mVibrator.vibrate(duration);
            }
        }
    }

    /**
     * Must run after setContentView, since it looks up R.id.toolbar and, when hasNavigationDrawer
     * is true, R.id.drawer_layout.
     */
    protected void prepareToolbarCommon(final boolean hasNavigationDrawer) {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (hasNavigationDrawer) {
            final DrawerLayout drawer = findViewById(R.id.drawer_layout);
            final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(final View drawerView, final float slideOffset) {
                }

                @Override
                public void onDrawerOpened(final View drawerView) {
                    GameActivity.this.onDrawerOpened();
                }

                @Override
                public void onDrawerClosed(final View drawerView) {
                    GameActivity.this.onDrawerClosed();
                }

                @Override
                public void onDrawerStateChanged(final int newState) {
                }
            });
        }
    }

    /**
     * Empty by default; subclasses override these to react when the drawer is fully opened or
     * closed.
     */
    protected void onDrawerOpened() {
    }

    protected void onDrawerClosed() {
    }
}
