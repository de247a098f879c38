/*
 * When run, clears the panel's animationPending flag first, then asks the panel to run its pending
 * animation.
 */
package com.mm.mmlocker.statusbar.phone;

class PanelResetRunnable implements Runnable {
    final PanelView panel;

    PanelResetRunnable(PanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void run() {
        panel.animationPending = false;
        panel.runPendingAnimation();
    }
}
