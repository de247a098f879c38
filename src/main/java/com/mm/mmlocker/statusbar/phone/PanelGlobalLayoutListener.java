package com.mm.mmlocker.statusbar.phone;

import android.os.Build;
import android.view.ViewTreeObserver;

class PanelGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PanelView panel;

    PanelGlobalLayoutListener(PanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void onGlobalLayout() {
        // Waits for a layout where the window view height differs from the stored window height,
        // then expands fully. Below API 16 the listener stays registered and repeats.
        if (panel.statusBar.getWindowView().getHeight() != panel.statusBar.getWindowHeight()) {
            if (Build.VERSION.SDK_INT >= 16) {
                panel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            panel.setExpandedFraction(1f);
            panel.layoutPending = false;
        }
    }
}
