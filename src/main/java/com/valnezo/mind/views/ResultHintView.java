/*
 * A label that flashes a right or wrong result and then fades away. It starts fully transparent.
 * showMessage picks the right or wrong background, sets the text, makes the label opaque and runs
 * a fade-out that keeps its end state, so the label stays hidden afterwards. When the fade ends,
 * the listener's onDismiss runs, but only if the view is visible. Detaching stops any fade in
 * progress.
 */
package com.valnezo.mind.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.valnezo.mind.R;
import com.valnezo.mind.utils.CommonUtils;

public class ResultHintView extends AppCompatTextView {
    private final String TAG = CommonUtils.getTagName(this);

    public ResultHintView(Context context) {
        super(context);
        init();
    }

    public ResultHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResultHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Hidden until the first message is shown.
        setAlpha(0);
    }

    public void showMessage(boolean isRight, String title, IEventListener listener) {
        // Uses a default fade length of 600 ms.
        showMessage(isRight, title, 600, listener);
    }

    public void showMessage(boolean isRight, String title, long duration, IEventListener listener) {

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(duration);
        // Keeps the faded end state after the animation, so the label stays invisible until the
        // next message.
        fadeOut.setFillAfter(true);

        setBackground(ActivityCompat.getDrawable(getContext(),
                isRight ?
                        R.drawable.color_result_hint_right :
                        R.drawable.color_result_hint_wrong
        ));
        setText(title);
        // Needed because init sets alpha to 0 and the fade is applied on top of the view's own
        // alpha.
        setAlpha(1);
        startAnimation(fadeOut);

        // The listener is set after startAnimation, but the fade only advances on later frames, so
        // the end callback still arrives.
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A hidden or gone view reports no dismissal.
                if (getVisibility() == VISIBLE)
                    listener.onDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();

        clearAnimation();
    }

    public interface IEventListener {
        void onDismiss();
    }
}
