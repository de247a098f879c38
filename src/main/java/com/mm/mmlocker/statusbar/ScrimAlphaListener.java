/*
 * Animator update listener that copies the animated value into the scrim's alpha and asks the
 * scrim to redraw.
 */
package com.mm.mmlocker.statusbar;

import android.animation.ValueAnimator;

class ScrimAlphaListener
        implements ValueAnimator.AnimatorUpdateListener
{
    final ScrimView scrim;

    ScrimAlphaListener(ScrimView scrim)
    {
        this.scrim = scrim;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // Parsing through toString accepts any value whose text is a float; a non-numeric value
        // throws NumberFormatException.
        this.scrim.alpha = Float.parseFloat(animation.getAnimatedValue().toString());
        this.scrim.invalidate();
    }
}
