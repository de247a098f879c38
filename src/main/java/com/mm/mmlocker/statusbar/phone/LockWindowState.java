/*
 * Flags that the window controller's setters fill in; the window counts as active only when
 * enabled and not overridden.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * 锁屏窗口状态类
 */

class LockWindowState {
    boolean enabled;
    boolean overridden;
    boolean fullscreenAllowed;
    boolean docked;
    boolean focusable;
    long timeout;
    boolean portraitLocked;
    boolean navHidden;
    boolean interactive;
    int mode;

    final boolean isActive() {
        return enabled && !overridden;
    }
}
