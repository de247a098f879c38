/*
 * Animator update listener that pushes the animated alpha into an activatable view, then refreshes
 * the view's alpha, bounds and drawing.
 */
package com.mm.mmlocker.statusbar;

import android.animation.ValueAnimator;

class ViewAlphaUpdater
        implements ValueAnimator.AnimatorUpdateListener
{
    final ActivatableNotificationView view;

    ViewAlphaUpdater(ActivatableNotificationView view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        try
        {
            // A String value is tried first; for a Float animator the cast throws, and the catch
            // unboxes the Float instead.
            this.view.alpha = Float.parseFloat((String)animation.getAnimatedValue());
        }
        catch (Exception e)
        {
            this.view.alpha = ((Float)animation.getAnimatedValue());
        }
        // On each frame these three calls run in order, after the field has been written.
        this.view.updateAlpha();
        this.view.updateBounds();
        this.view.invalidate();
    }
}
