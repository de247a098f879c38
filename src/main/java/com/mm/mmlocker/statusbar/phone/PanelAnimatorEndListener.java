/*
 * When the content slide animation ends, marks the content as no longer animating, drops the
 * animator and detaches the layout listener that retargets that animator on content size changes.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PanelAnimatorEndListener extends AnimatorListenerAdapter {
    final NotificationPanelView panel;

    PanelAnimatorEndListener(NotificationPanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.contentAnimating = false;
        panel.contentAnimator = null;
        panel.contentView.removeOnLayoutChangeListener(panel.contentLayoutListener);
    }
}
