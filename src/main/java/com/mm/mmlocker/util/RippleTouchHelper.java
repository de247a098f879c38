/*
 * Holds a reference to its RippleView and adds no behavior of its own.
 */
package com.mm.mmlocker.util;

/**
 * The touch helper a RippleView keeps for itself.
 */
class RippleTouchHelper {
    final RippleView view;

    RippleTouchHelper(RippleView view) {
        this.view = view;
    }
}
