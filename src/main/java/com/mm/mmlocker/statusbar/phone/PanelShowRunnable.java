/*
 * When run, slides the panel holder's content view to the panel's targetY over 350 ms with
 * showInterpolator; both values are read at run time.
 */
package com.mm.mmlocker.statusbar.phone;

class PanelShowRunnable implements Runnable {
    final PanelView panel;

    PanelShowRunnable(PanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void run() {
        panel.panelHolder.getContentView().animate().y(panel.targetY)
                .setDuration(350)
                .setInterpolator(panel.showInterpolator)
                .start();
    }
}
