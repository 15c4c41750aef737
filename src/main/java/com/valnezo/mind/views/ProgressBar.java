/*
 * A horizontal bar that grows from zero to the view's full measured width over a given time, and
 * reports through a listener when it is ready and when the time has run out. Construction inflates
 * the layout and posts creation of a linear animator, then calls onCreate, so start only works
 * after that. Each start runs the animator for the drawing and schedules a separate timer whose
 * task posts onFinish to the UI thread. The timer, not the animator, decides when finish is
 * reported. Cancel, reset and detaching stop both the animator and the timer.
 */
package com.valnezo.mind.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valnezo.mind.R;
import com.valnezo.mind.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressBar extends RelativeLayout {
    private final String TAG = CommonUtils.getTagName(this);

    private FrameLayout progressBar;
    private ValueAnimator animation;
    private TimerTask timerTask;
    private Timer mTimer;

    private IEventListener mEventListener;

    /**
     * Holds the animator's elapsed play time in milliseconds, not a width; it can be passed back
     * to start as currentPlayTime to resume.
     */
    private long progress = 0;

    public ProgressBar(@NonNull Context context) {
        super(context);
        init();
    }

    public ProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        Log.d(TAG, "init");
        LayoutInflater.from(getContext()).inflate(R.layout.view_progress_bar, this);

        progressBar = findViewById(R.id.progress_indicator);

        createAnimation();
    }

    private void createAnimation() {
        // The width is only known after layout, so the animator is built in a posted runnable
        post(() -> {
            // Animates pixel widths from 0 to the bar's own width, for example 0 to 600 over 3000
            // ms, which is 200 px per second with the linear interpolator.
            animation = ValueAnimator.ofInt(0, getMeasuredWidth());
            animation.setInterpolator(new LinearInterpolator());
            animation.addUpdateListener((ValueAnimator animator) -> {
                progress = animator.getCurrentPlayTime();
                setWidth((int) animator.getAnimatedValue());
            });
            // Until this runs, animation is null and start does nothing, so callers should wait
            // for onCreate.
            if (mEventListener != null)
                mEventListener.onCreate();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();

        cancel();
    }

    public void start(int time) {
        start(time, 0);
    }

    /**
     * Resumes part-way when currentPlayTime is positive: with time 5000 and currentPlayTime 2000
     * the bar jumps to 40% width and finish is reported after the remaining 3000 ms.
     */
    public void start(int time, long currentPlayTime) {
        Log.d(TAG, "start");
        if (animation != null) {
            animation.setDuration(time);
            animation.start();

            if (currentPlayTime > 0)
                animation.setCurrentPlayTime(currentPlayTime);

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Captures this task so the posted check can tell whether it is still the
                    // current one.
                    final TimerTask task = this;
                    // Timer runs its tasks on a background thread, so the listener call is posted
                    // back to the view's UI thread.
                    post(() -> {
                        // Once cancelled, the task is no longer timerTask and finishes nothing.
                        if (task == timerTask && mEventListener != null)
                            mEventListener.onFinish();
                    });
                }
            };

            mTimer = new Timer();
            // The delay must not be negative, so currentPlayTime must not exceed time or schedule
            // throws.
            mTimer.schedule(timerTask, time - currentPlayTime);
        }
    }

    public long getProgress() {
        return progress;
    }

    public void reset() {
        cancel();
        setWidth(0);
        progress = 0;
    }

    public void cancel() {
        try {
            // Failures while stopping are logged, not rethrown, so detaching the view does not
            // throw from here.
            if (animation != null)
                animation.cancel();

            if (timerTask != null)
                timerTask.cancel();
            // Clearing the field makes any finish runnable that is already posted fail its
            // identity check.
            timerTask = null;

            if (mTimer != null)
                mTimer.cancel();
        } catch (Exception e) {
            Log.e(TAG, "can not cancel timers/animation", e);
        }
    }

    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    private void setWidth(int value) {
        // Width is set on the inner indicator's layout params, so the outer view keeps its own
        // size.
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.width = value;
        progressBar.setLayoutParams(params);
    }

    public interface IEventListener {
        void onCreate();
        void onFinish();
    }
}
