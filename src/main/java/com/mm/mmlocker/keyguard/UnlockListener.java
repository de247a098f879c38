package com.mm.mmlocker.keyguard;

/**
 * An action waiting for the next unlock, such as opening the app of a tapped notification
 * (statusbar/phone/UnlockActionCallback). The lock screen runs it once the lock is dismissed.
 */
public interface UnlockListener {
    /** Runs the action; true when it was carried out. */
    boolean tryLaunch();
}
