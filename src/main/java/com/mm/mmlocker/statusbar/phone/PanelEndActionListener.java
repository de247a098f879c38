/*
 * Chains an end action after a height animation: on cancel it clears heightAnimator and runs the
 * action at once; otherwise it hands the action to the panel's runNextAnimation.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PanelEndActionListener extends AnimatorListenerAdapter {
    final PanelView panel;
    private boolean cancelled;
    private final Runnable endAction;

    PanelEndActionListener(PanelView panelView, Runnable action) {
        this.panel = panelView;
        endAction = action;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cancel is reported before end on Android animators, so cancelled is already set by the
        // time this branch is chosen.
        if (cancelled) {
            panel.heightAnimator = null;
            endAction.run();
        } else {
            panel.runNextAnimation(endAction);
        }
    }
}
