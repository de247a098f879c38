/*
 * Draws an ImageView's content scaled about the view's centre by a stored factor, and changes that
 * factor either at once or through a ValueAnimator. setImageScale cancels any running animation
 * first, so only the latest request drives the scale. Each immediate change and each animation
 * frame goes through applyScale, which stores the factor and invalidates the view. onDraw then
 * applies the factor around the normal ImageView drawing.
 */
package com.mm.mmlocker.keyguard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * A shortcut icon of the lock screen (unlock, camera...). The panel grows and shrinks its image
 * about the centre with setImageScale while the user drags towards it.
 */
public class KeyguardAffordanceView extends ImageView {
    /**
     * The factor onDraw uses; 1 draws the image at its normal size, and every animation starts
     * from whatever value this holds.
     */
    private float imageScale = 1f;
    private ValueAnimator scaleAnimator;

    public KeyguardAffordanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales the image to scale, at once or animated over duration ms with the interpolator (the
     * default one when null); endAction runs when the scale is reached, not when a newer call
     * cuts the animation short.
     */
    public void setImageScale(float scale, boolean animate, long duration, Interpolator interpolator,
            final Runnable endAction) {
        // Cancelling makes the old animator run its cancel and end callbacks, so its endAction is
        // skipped and it stops overwriting the scale after this call.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        if (!animate) {
            applyScale(scale);
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        // Starts from the current scale rather than 1, so a run cut short continues smoothly:
        // cancelled at 1.3 and then asked for 1.0, it animates from 1.3 down to 1.0.
        ValueAnimator animator = ValueAnimator.ofFloat(imageScale, scale);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyScale((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the field only while it still points at this animator, so an older
                // animator ending late cannot null out a newer one.
                if (scaleAnimator == animation) {
                    scaleAnimator = null;
                }
                if (!cancelled && endAction != null) {
                    endAction.run();
                }
            }
        });
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.setDuration(duration);
        scaleAnimator = animator;
        animator.start();
    }

    private void applyScale(float scale) {
        imageScale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Scaling about (width/2, height/2) keeps the icon centred as it grows, and save/restore
        // keeps the scale from reaching anything drawn on this canvas afterwards.
        canvas.scale(imageScale, imageScale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
