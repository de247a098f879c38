/*
 * Single-method callback that receives the stack scroller whose rows were laid out or scrolled.
 */
package com.mm.mmlocker.statusbar.stack;

/**
 * Told whenever the list has laid out or scrolled its rows, so their locations
 * (NotificationStackScrollLayout.getLocationFlags) may have changed.
 */
public interface StackScrollListener {
    void onLayoutChanged(NotificationStackScrollLayout stackScroller);
}
