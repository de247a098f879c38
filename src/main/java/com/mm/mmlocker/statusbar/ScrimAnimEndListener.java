/*
 * Clears the scrim's stored animator reference when its animation ends, whether the animation
 * finished or was cancelled.
 */
package com.mm.mmlocker.statusbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScrimAnimEndListener
        extends AnimatorListenerAdapter
{
    final ScrimView scrim;

    ScrimAnimEndListener(ScrimView scrim)
    {
        this.scrim = scrim;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        this.scrim.animator = null;
    }
}
