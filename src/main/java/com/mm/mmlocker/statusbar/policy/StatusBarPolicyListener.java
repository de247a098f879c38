/*
 * Callback pair that StatusBarPolicy calls during an update.
 */
package com.mm.mmlocker.statusbar.policy;

/**
 * Hears a StatusBarPolicy: one of its flags turned on or off, and after that the whole state
 * changed.
 */
public interface StatusBarPolicyListener {
    /**
     * flag is the StatusBarPolicy flag that changed (for example FLAG_ALARM); on tells whether it
     * is now set, and immediate whether the change came from the first read rather than a
     * broadcast.
     */
    void onStatusFlagsChanged(int flag, boolean on, boolean immediate);

    /**
     * Called once per update after any onStatusFlagsChanged calls, including updates where nothing
     * changed.
     */
    void onStatusUpdate();
}
