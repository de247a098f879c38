/*
 * At the end of a hide animation, makes either the content view or the background view invisible,
 * chosen by hideContent, and clears the view's current animator.
 */
package com.mm.mmlocker.statusbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewHideAnimEndListener
        extends AnimatorListenerAdapter
{
    final ActivatableNotificationView view;

    ViewHideAnimEndListener(ActivatableNotificationView view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Exactly one of the two views is hidden on each end; the other keeps its visibility.
        if (this.view.hideContent) {
            this.view.contentView.setVisibility(View.INVISIBLE);
        } else {
            this.view.backgroundView.setVisibility(View.INVISIBLE);
        }
        // This also runs after a cancel, so the animator reference is cleared either way.
        this.view.currentAnimator = null;
    }
}
