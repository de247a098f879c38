/*
 * When run, sets the panel overlay to GONE, which, unlike INVISIBLE, also removes it from layout
 * so it takes no space.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.View;

class GonePanelRunnable implements Runnable {
    final NotificationPanelView panel;

    GonePanelRunnable(NotificationPanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void run() {
        panel.panelOverlay.setVisibility(View.GONE);
    }
}
