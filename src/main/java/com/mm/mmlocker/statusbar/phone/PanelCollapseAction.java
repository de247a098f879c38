/*
 * When run, animates the panel's expansion to zero, passing false as the second argument.
 */
package com.mm.mmlocker.statusbar.phone;

class PanelCollapseAction implements Runnable {
    final PanelView panel;

    PanelCollapseAction(PanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void run() {
        panel.animateExpansion(0.0f, false);
    }
}
