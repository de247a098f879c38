/*
 * Pairs an action with an absolute uptime deadline fixed at construction; a timeout of zero or
 * less never expires.
 */
package com.mm.mmlocker.statusbar.phone;

import android.os.SystemClock;

/**
 * Work held back while the bar dozes: what to run, and until when it is still worth running
 * (0: no end).
 */
final class PendingStatus {
    final Runnable action;
    final long deadline;

    PendingStatus(Runnable action, long timeout) {
        this.action = action;
        this.deadline = timeout > 0 ? SystemClock.uptimeMillis() + timeout : 0;
    }

    boolean isExpired() {
        return deadline != 0 && SystemClock.uptimeMillis() > deadline;
    }
}
