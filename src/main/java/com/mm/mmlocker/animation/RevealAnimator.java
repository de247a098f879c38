/*
 * Animates a radius with a ValueAnimator and turns it into a circular clip. Each frame stores the
 * new radius and invalidates the view's outline, and the outline provider installed at start reads
 * that radius. The view's earlier outline provider and clip flag are saved when the animation
 * starts and put back when it ends, which also happens after a cancel. Listeners added through
 * addListener run after the internal listener, because they are registered later.
 */
package com.mm.mmlocker.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A circular reveal, made by RevealAnimations. While it runs, the view is clipped to a circle
 * outline; at the end (or a cancel) the view gets its own outline and clipping back.
 */
public class RevealAnimator {
    private final ValueAnimator animator;
    private final View view;
    private final int centerX;
    private final int centerY;
    /**
     * The current radius, written on every frame and read by the outline provider. It starts at
     * startRadius, so the outline is already right before the first frame arrives.
     */
    private float radius;
    /**
     * Hold the view's own outline state between start and end; they only have meaning after
     * clipToCircle has run.
     */
    private ViewOutlineProvider savedProvider;
    private boolean savedClip;

    RevealAnimator(View view, int centerX, int centerY, float startRadius, float endRadius) {
        this.view = view;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = startRadius;
        this.animator = ValueAnimator.ofFloat(startRadius, endRadius);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                clipToCircle();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                restoreClip();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // invalidateOutline makes the view ask the provider for its outline again, so the
                // clip follows this frame's radius.
                radius = (Float) animation.getAnimatedValue();
                RevealAnimator.this.view.invalidateOutline();
            }
        });
    }

    private void clipToCircle() {
        savedProvider = view.getOutlineProvider();
        savedClip = view.getClipToOutline();
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The radius is cut to whole pixels. For example, a radius of 10.7 around (50, 40)
                // gives an oval from (40, 30) to (60, 50).
                int r = (int) radius;
                outline.setOval(centerX - r, centerY - r, centerX + r, centerY + r);
            }
        });
        view.setClipToOutline(true);
    }

    private void restoreClip() {
        view.setOutlineProvider(savedProvider);
        view.setClipToOutline(savedClip);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addListener(final AnimationListener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }
        });
    }

    public void start() {
        animator.start();
    }
}
