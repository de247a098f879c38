/*
 * Handles the end of a fling by dropping the fling animator and reporting completion. When the
 * panel asked for a deferred finish and the fling was not cancelled, completion is posted for the
 * next animation frame instead of being reported at once.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;

class PanelFlingEndListener extends AnimatorListenerAdapter {
    final PanelView panel;
    private boolean cancelled;

    PanelFlingEndListener(PanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.flingAnimator = null;
        if (panel.deferredFinish && !cancelled) {
            // Run the finish on the next animation frame.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Below JELLY_BEAN nothing is posted in this branch, so onAnimationDone is not
                // called for a deferred finish there.
                panel.postOnAnimation(new PanelPostRunnable(this));
            }
        } else {
            panel.onAnimationDone(false);
        }
        // The flag is reset on both paths, so each deferral applies to a single fling only.
        panel.deferredFinish = false;
    }
}
