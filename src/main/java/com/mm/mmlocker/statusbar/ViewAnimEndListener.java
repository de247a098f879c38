/*
 * Animator listener that runs an optional end action. Unless the animation was cancelled, it also
 * resets the view's appear state: its alpha, its outline bounds and its appear drawing.
 */
package com.mm.mmlocker.statusbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ViewAnimEndListener
        extends AnimatorListenerAdapter
{
    private boolean cancelled;
    final ActivatableNotificationView view;
    private final Runnable endAction;

    ViewAnimEndListener(ActivatableNotificationView view, Runnable endAction)
    {
        this.view = view;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        // Cancel is reported before end, so this flag is already true when onAnimationEnd checks
        // it.
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // The end action runs after both normal ends and cancels.
        if (this.endAction != null) {
            this.endAction.run();
        }
        if (!this.cancelled)
        {
            this.view.alpha = -1.0F;
            this.view.setOutlineBounds(null);
            this.view.setAppearDrawingEnabled(false);
        }
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        // Reset at each start so that a listener reused across runs does not carry over an old
        // cancel.
        this.cancelled = false;
    }
}
