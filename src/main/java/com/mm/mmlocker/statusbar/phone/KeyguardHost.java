/*
 * Has a single call, so the bar can ask its host to take the lock away.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * What shows the lock screen (the lock service): dismiss takes the lock away after an unlock.
 */
public interface KeyguardHost {
    void dismiss();
}
