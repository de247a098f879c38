/*
 * A single-method callback; KeyguardUnlockView keeps the one set on it and passes it on when the
 * entered pattern or PIN matches.
 */
package com.mm.mmlocker.keyguard;

/**
 * What an unlock view (KeyguardPatternView, KeyguardAbsKeyInputView) tells its host: the right
 * pattern or PIN was entered, so the host dismisses the lock (and runs a pending UnlockListener).
 */
public interface OnUnlockListener {
    void onUnlocked();
}
