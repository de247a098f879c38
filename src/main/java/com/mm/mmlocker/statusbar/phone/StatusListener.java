/*
 * Callback for two status-bar events: the visible notifications changed, or the policy state
 * changed.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * Hears the lock screen's status bar: new notifications came into view, or the status policy's
 * flags (StatusBarPolicy) changed.
 */
public interface StatusListener {
    void onVisibleNotificationsChanged();

    void onPolicyStateChanged(int state);
}
