/*
 * Keeps one static count behind class-level synchronization, so writers and readers on different
 * threads share a single value.
 */
package com.mm.mmlocker.util;

/**
 * How many notifications the store holds, as last counted (by the lock service, or by the lock
 * screen when its list changes); the lock screen's status strip shows it.
 */
public final class NotificationCounter {
    private static int count;

    private NotificationCounter() {
    }

    public static synchronized void setCount(int value) {
        // Negative input is stored as 0, so setCount(-2) leaves 0.
        count = Math.max(0, value);
    }

    public static synchronized int getCount() {
        return count;
    }
}
