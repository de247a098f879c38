/*
 * Completes a panel close by finishing expansion, telling the status bar the panel closed, and
 * clearing the closing flag last.
 */
package com.mm.mmlocker.statusbar.phone;

class PanelCloseRunnable implements Runnable {
    final PanelView panel;

    PanelCloseRunnable(PanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void run() {
        panel.finishExpanding();
        panel.statusBar.onPanelClosed();
        panel.closing = false;
    }
}
