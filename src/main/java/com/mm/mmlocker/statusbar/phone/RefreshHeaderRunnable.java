/*
 * When run, asks the panel's header view to update, so the refresh can be posted and carried out
 * later.
 */
package com.mm.mmlocker.statusbar.phone;

class RefreshHeaderRunnable implements Runnable {
    final NotificationPanelView panel;

    RefreshHeaderRunnable(NotificationPanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void run() {
        panel.headerView.update();
    }
}
