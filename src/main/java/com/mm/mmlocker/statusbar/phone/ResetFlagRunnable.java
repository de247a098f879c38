/*
 * When run, clears the panel's actionPending flag, so a delayed post can end the pending state.
 */
package com.mm.mmlocker.statusbar.phone;

class ResetFlagRunnable implements Runnable {
    final NotificationPanelView panel;

    ResetFlagRunnable(NotificationPanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void run() {
        panel.actionPending = false;
    }
}
