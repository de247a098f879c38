/*
 * Passes doze state on to its registered DozeListeners: dispatchDozing forwards the flag, and
 * dispatchWake signals waking.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * Tells the DozeListeners added to it that the bar dozes or wakes.
 */
public interface DozeCallbacks {
    void addCallback(DozeListener listener);

    void dispatchDozing(boolean dozing);

    void dispatchWake();
}
