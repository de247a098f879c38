/*
 * When the panel's height animation ends, including after a cancel, clears the panel's
 * heightAnimator reference before running the supplied end action, so the action sees no height
 * animation in progress.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PanelAnimationEndListener extends AnimatorListenerAdapter {
    final PanelView panel;
    private final Runnable endAction;

    PanelAnimationEndListener(PanelView panelView, Runnable action) {
        this.panel = panelView;
        endAction = action;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.heightAnimator = null;
        endAction.run();
    }
}
