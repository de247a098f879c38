/*
 * A callback interface through which a finished ripple reports its own view.
 */
package com.mm.mmlocker.util;

/**
 * Hears when a RippleView's ripple has run to its end.
 */
public interface RippleListener {
    void onRippleFinished(RippleView view);
}
