/*
 * A text label that shows an integer score and can count up from the old score to a new one over
 * one second. One animator running from 0 to 1 drives the count. On each frame the fraction is
 * mapped to a coefficient and the label shows prevValue plus diff times that coefficient. Both
 * update paths stop any running count first, then move currentValue into prevValue and store the
 * new diff that the frame listener reads.
 */
package com.valnezo.mind.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valnezo.mind.utils.CommonUtils;

public class ScoreView extends AppCompatTextView {
    private final String TAG = CommonUtils.getTagName(this);

    /**
     * Both scores start at 0, so the first animated update counts up from 0.
     */
    private int prevValue;
    private int currentValue;
    private int diff;
    private ValueAnimator mAnimation;

    public ScoreView(@NonNull  Context context) {
        super(context);
        init();
    }

    public ScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mAnimation = ValueAnimator.ofFloat(0, 1);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(1000L);
        mAnimation.addUpdateListener((ValueAnimator animator) -> {
            float fraction = (Float) animator.getAnimatedValue();
            // Piecewise curve: fast jump at the start, then slower approach to the final score
            float coefficient;
            // For diff 200: fraction 0.02 gives 0.15 (30); 0.05 jumps to 0.725 (145); 0.3 gives
            // 0.85 (170); 0.5 gives 0.95 from both of the later formulas; 1.0 gives exactly 1.0
            // (200).
            if (fraction < 0.05)
                coefficient = 7.5f * fraction;
            else
                coefficient = (fraction < 0.5) ? 0.5f * fraction + 0.7f : 0.1f * fraction + 0.9f;

            // At the last frame the coefficient is 1.0, so the label ends on exactly the new
            // score.
            int value = Math.round(diff * coefficient);
            showScore(prevValue + value);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();

        cancel();
    }

    public void updateScore(int score, boolean animate) {
        if (animate)
            updateScoreWithAnimation(score);
        else
            updateScoreWithoutAnimation(score);
    }

    /**
     * Stops a running count-up first, so it cannot overwrite this score. Still updates prevValue
     * and diff so the next animated update counts from this score.
     */
    public void updateScoreWithoutAnimation(int score) {
        cancel();
        prevValue = currentValue;
        currentValue = score;
        diff = currentValue - prevValue;
        Log.d(TAG, "without ===== prev - " + prevValue + "; current - " + currentValue + "; diff - " + diff);
        showScore(currentValue);
    }

    public void updateScoreWithAnimation(int score) {
        // If a count is interrupted, the next one starts from the old target score, not from the
        // number left on screen.
        cancel();

        prevValue = currentValue;
        currentValue = score;
        diff = currentValue - prevValue;
        Log.d(TAG, "with ===== prev - " + prevValue + "; current - " + currentValue + "; diff - " + diff);

        // Restarts from fraction 0 each time, reusing the same animator and listener.
        mAnimation.start();
    }

    private void showScore(int score) {
        setText(String.valueOf(score));
    }

    private void cancel() {
        if (mAnimation != null)
            mAnimation.cancel();
    }
}
