/*
 * Tracks the entries whose rows are floating; hold and release can be repeated safely, and entries
 * without a row are never held.
 */
package com.mm.mmlocker.statusbar.phone;

import com.mm.mmlocker.notification.NotificationEntry;

import java.util.ArrayList;

/**
 * The rows shown open as heads-up (floating): hold opens one, release and releaseAll let them
 * fall back to their collapsed height.
 */
final class HeadsUpManager {
    private final ArrayList<NotificationEntry> floating = new ArrayList<NotificationEntry>();

    void hold(NotificationEntry entry) {
        // Entries without a row, or already held, are ignored, so a second hold does nothing.
        if (entry.row != null && !floating.contains(entry)) {
            entry.setFloatingView(entry.row);
            floating.add(entry);
        }
    }

    void release(NotificationEntry entry) {
        if (floating.remove(entry) && entry.row != null) {
            entry.setFloatingView(null);
        }
    }

    void releaseAll() {
        // Walks a copy because release removes entries from floating.
        for (NotificationEntry entry : new ArrayList<NotificationEntry>(floating)) {
            release(entry);
        }
    }
}
