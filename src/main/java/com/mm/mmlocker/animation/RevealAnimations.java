/*
 * Makes a RevealAnimator and returns it unstarted, so the caller sets the duration, interpolator
 * and listeners before calling start.
 */
package com.mm.mmlocker.animation;

import android.view.View;

/**
 * Circular reveals: the view is shown inside a circle around (centerX, centerY), in the view's
 * own coordinates, whose radius grows or shrinks from startRadius to endRadius.
 */
public final class RevealAnimations {
    private RevealAnimations() {
    }

    public static RevealAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new RevealAnimator(view, centerX, centerY, startRadius, endRadius);
    }
}
