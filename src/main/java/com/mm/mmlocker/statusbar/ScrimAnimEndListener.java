package com.mm.mmlocker.statusbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScrimAnimEndListener
        extends AnimatorListenerAdapter
{
    final ScrimView scrim;

    ScrimAnimEndListener(ScrimView paramScrimView)
    {
        this.scrim = paramScrimView;
    }

    @Override
    public void onAnimationEnd(Animator paramAnimator)
    {
        // Drops the scrim's animator reference at the end so the scrim reads as idle.
        this.scrim.animator = null;
    }
}
