/*
 * Connects pinch detection to the controller: when a pinch begins it tries to start a mode 4 drag
 * on the touched row, and lets the detector go on only if a drag is then running.
 */
package com.mm.mmlocker;

import android.view.ScaleGestureDetector;

/**
 * 手势监听
 */
class PullScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final PullBlindsController owner;

    PullScaleListener(PullBlindsController controller) {
        owner = controller;
    }

    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        owner.startDrag(owner.touchedView, 4);
        return owner.dragging;
    }

    public boolean onScale(final ScaleGestureDetector detector) {
        return true;
    }

    public void onScaleEnd(final ScaleGestureDetector detector) {}

}
