/*
 * A Runnable that invalidates its RippleView, so posting an instance makes the view redraw on a
 * later frame.
 */
package com.mm.mmlocker.util;

/**
 * Draws the ripple's next frame.
 */
class RippleFrameRunnable implements Runnable {
    private final RippleView view;

    RippleFrameRunnable(RippleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
