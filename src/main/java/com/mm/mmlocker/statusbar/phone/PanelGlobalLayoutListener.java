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
        // then expands fully once and stops listening.
        if (panel.statusBar.getWindowView().getHeight() != panel.statusBar.getWindowHeight()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                panel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                panel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            panel.setExpandedFraction(1f);
            panel.layoutPending = false;
        }
    }
}
