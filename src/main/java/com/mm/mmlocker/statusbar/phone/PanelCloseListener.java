/*
 * Finishes a panel height animation. When expanding and not cancelled it sets the height to the
 * panel's maximum; it then clears heightAnimator and, unless cancelled, finishes expanding. An
 * animation with zero velocity not started by touch also passes a null intent to the status bar.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PanelCloseListener extends AnimatorListenerAdapter {
    final PanelView panel;
    private final boolean expanding;
    private final int flingVelocity;
    private final boolean fromTouch;
    private boolean cancelled;

    PanelCloseListener(PanelView panelView, boolean expanding, int flingVelocity,
                       boolean fromTouch) {
        this.panel = panelView;
        this.expanding = expanding;
        this.flingVelocity = flingVelocity;
        this.fromTouch = fromTouch;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android animators call onAnimationCancel before onAnimationEnd, so this flag is already
        // set when the end handler runs.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (expanding && !cancelled) {
            panel.setExpandedHeight(panel.getMaxHeight());
        }
        panel.heightAnimator = null;
        if (!cancelled) {
            panel.finishExpanding();
        }
        // This check ignores the cancelled flag, so it also runs after a cancel when velocity is 0
        // and the animation did not come from touch.
        if (flingVelocity == 0 && !fromTouch) {
            panel.statusBar.handleIntent(null, true, false);
        }
    }
}
