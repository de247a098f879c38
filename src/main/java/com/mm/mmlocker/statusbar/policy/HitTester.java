/*
 * Implemented by NotificationStackScrollLayout, which returns itself as host and allows a pull
 * only at scroll position 0.
 */
package com.mm.mmlocker.statusbar.policy;

import android.view.View;

/**
 * The view a pull gesture may start in, and whether it may start now. PullBlindsController arms a
 * pull only for a touch down inside getHostView while isPullAllowed is true.
 */
public interface HitTester {
    View getHostView();

    /**
     * True when a downward pull should expand a row instead of doing anything else, for example
     * when the list is scrolled to its top.
     */
    boolean isPullAllowed();
}
