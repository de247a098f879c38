/*
 * Interface for the source of signal state; callbacks and the header register with it to be kept
 * current.
 */
package com.mm.mmlocker.statusbar.policy;

import com.mm.mmlocker.statusbar.phone.StatusBarHeaderView;

/**
 * The network and device state behind the status icons and the header's carrier text.
 */
public interface NetworkController {
    /** The callback gets the current state at once, then every change. */
    void addSignalCallback(SignalCallback callback);

    void addHeaderView(StatusBarHeaderView header);

    boolean isEmergencyOnly();
}
