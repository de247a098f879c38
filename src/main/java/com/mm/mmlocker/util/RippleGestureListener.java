/*
 * A gesture listener for a RippleView whose single-tap answer follows the view's enabled state, so
 * a disabled view never consumes a tap.
 */
package com.mm.mmlocker.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports a tap as consumed, which starts the ripple.
 */
class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final RippleView view;

    RippleGestureListener(RippleView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return view.isEnabled();
    }
}
