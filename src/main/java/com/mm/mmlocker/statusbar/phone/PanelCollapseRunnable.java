/*
 * Clears the panel's closing flag before reporting the close, so the status bar's callback already
 * sees closing as false.
 */
package com.mm.mmlocker.statusbar.phone;

class PanelCollapseRunnable implements Runnable {
    final NotificationPanelView panel;

    PanelCollapseRunnable(NotificationPanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void run() {
        panel.closing = false;
        panel.statusBar.onPanelClosed();
    }
}
