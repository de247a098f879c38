/*
 * When run, reports the panel's animation as done, passing false.
 */
package com.mm.mmlocker.statusbar.phone;

class PanelRunnable implements Runnable {
    final PanelView panel;

    PanelRunnable(PanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void run() {
        panel.onAnimationDone(false);
    }
};
