/*
 * Feeds each animated frame into the panel's expanded height; the animator must produce Float
 * values, or the cast fails.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.ValueAnimator;

class PanelExpansionUpdater implements ValueAnimator.AnimatorUpdateListener {
    final PanelView panel;

    PanelExpansionUpdater(PanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        panel.setExpandedHeight(((Float) animation.getAnimatedValue()).floatValue());
    }
}
