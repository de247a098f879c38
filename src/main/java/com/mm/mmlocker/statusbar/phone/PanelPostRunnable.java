/*
 * Reports the fling as finished on the listener's panel; PanelFlingEndListener posts it to run on
 * the next animation frame.
 */
package com.mm.mmlocker.statusbar.phone;

class PanelPostRunnable implements Runnable {
    final PanelFlingEndListener listener;

    PanelPostRunnable(PanelFlingEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.panel.onAnimationDone(false);
    }
}
