/*
 * Holds at most one entry: set replaces any earlier one, and get returns null before any set or
 * after clear.
 */
package com.mm.mmlocker.statusbar.phone;

import com.mm.mmlocker.notification.NotificationEntry;

/**
 * The heads-up place: the one urgent notification (priority 2 and up) shown open at the top of
 * the list for a few seconds after it arrives.
 */
final class HeadsUpSlot {
    private NotificationEntry entry;

    void set(NotificationEntry entry) {
        this.entry = entry;
    }

    NotificationEntry get() {
        return entry;
    }

    void clear() {
        entry = null;
    }
}
