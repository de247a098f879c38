/*
 * Implemented by DozeController, which queues work while dozing.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * Hears the status bar go to sleep with the screen (dozing) and wake with it.
 */
public interface DozeListener {
    void onDozingChanged(boolean dozing);

    void onWake();
}
