/*
 * Keeps the content slide animation aimed correctly when the content view's height changes
 * mid-animation, by rewriting the animator's start and end values and reapplying its current play
 * time.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.PropertyValuesHolder;
import android.view.View;

class PanelLayoutChangeListener implements View.OnLayoutChangeListener {
    final NotificationPanelView panel;

    PanelLayoutChangeListener(NotificationPanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = bottom - top;
        int oldHeight = oldBottom - oldTop;
        if (height != oldHeight && panel.contentAnimator != null) {
            PropertyValuesHolder[] values = panel.contentAnimator.getValues();
            // Example: with a collapsed header height of 100, an offset of 20, a height of 500 and
            // a top of 0, the slide runs from -500 to -380.
            float endValue = panel.headerView.getCollapsedHeight() + panel.headerOffset - height - top;
            values[0].setFloatValues(-height - top, endValue);
            // Setting the same play time makes the animator recompute the property at once with
            // the new values instead of waiting for the next frame.
            panel.contentAnimator.setCurrentPlayTime(panel.contentAnimator.getCurrentPlayTime());
        }
    }
}
