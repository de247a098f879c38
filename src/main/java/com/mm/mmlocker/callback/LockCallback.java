/*
 * The calls carry no data; the owner reacts only to which of the three events happened.
 */
package com.mm.mmlocker.callback;

/**
 * What the lock window tells its owner (the lock service): the windows are up, the user
 * unlocked, or the lock was cancelled.
 */
public interface LockCallback {
    void onShown();

    void onDismissed();

    void onCancelled();
}
