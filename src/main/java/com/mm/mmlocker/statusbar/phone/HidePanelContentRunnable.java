/*
 * When run, makes the panel content INVISIBLE, so it stops drawing while still keeping its layout
 * space and size.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.View;

class HidePanelContentRunnable implements Runnable {
    final NotificationPanelView panel;

    HidePanelContentRunnable(NotificationPanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void run() {
        panel.panelContent.setVisibility(View.INVISIBLE);
    }
}
