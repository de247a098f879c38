package com.mm.mmlocker.statusbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * A plain colour laid over what is behind it, whose strength (alpha) can be set or animated.
 */
public class ScrimView extends View {
    private int scrimColor;
    /**
     * How much of the scrim colour's own alpha is drawn, 0 to 1.
     */
    float alpha = 1.0F;
    /**
     * The running alpha animation, if any.
     */
    ValueAnimator animator;

    public ScrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrimColor(int color) {
        if (color != scrimColor) {
            scrimColor = color;
            invalidate();
        }
    }

    public int getScrimColor() {
        return scrimColor;
    }

    public float getViewAlpha() {
        return alpha;
    }

    public void setViewAlpha(float alpha) {
        if (animator != null) {
            animator.cancel();
        }
        this.alpha = alpha;
        invalidate();
    }

    public void animateViewAlpha(float alpha, long duration, Interpolator interpolator) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(this.alpha, alpha);
        animator.addUpdateListener(new ScrimAlphaListener(this));
        animator.addListener(new ScrimAnimEndListener(this));
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = Color.argb((int) (Color.alpha(scrimColor) * alpha),
                Color.red(scrimColor), Color.green(scrimColor), Color.blue(scrimColor));
        if (Color.alpha(color) != 0) {
            canvas.drawColor(color);
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
