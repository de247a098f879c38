/*
 * Keeps the same entries in two forms: a map by key for lookup and replacement, and a list for
 * display. add and remove are the only writers, and each change re-sorts the whole list. The
 * comparator reads keySource and ranking from this object when it compares. So setting those
 * fields changes the order only at the next add or remove.
 */
package com.mm.mmlocker.notification;

import com.mm.mmlocker.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The notifications the lock screen shows, one entry per key, kept in NotificationComparator's
 * order.
 */
public class NotificationList {
    /**
     * Supplies the key of the entry that sorts before all others (the playing music's
     * notification); a null key puts none first.
     */
    public Keyed keySource;
    /**
     * When set, the rank it gives decides the order after the first two rules.
     */
    public NotificationRanking ranking;
    /**
     * The map makes keys unique; the sorted list is always a copy of its values.
     */
    private final ArrayMap<String, NotificationEntry> entries = new ArrayMap<String, NotificationEntry>();
    private final ArrayList<NotificationEntry> sorted = new ArrayList<NotificationEntry>();
    /**
     * It is given this list so it reads keySource and ranking at compare time.
     */
    private final NotificationComparator comparator = new NotificationComparator(this);

    /**
     * A null keySource stands for one that never names a key.
     */
    public NotificationList(Keyed keySource) {
        this.keySource = keySource != null ? keySource : new Keyed() {
            @Override
            public String getKey() {
                return null;
            }
        };
    }

    /**
     * The entries in order. The list is the one this object keeps: it changes with add and remove.
     */
    public ArrayList<NotificationEntry> getActiveNotifications() {
        return sorted;
    }

    public NotificationEntry get(String key) {
        return entries.get(key);
    }

    /**
     * An entry with the same key as one already here replaces it.
     */
    public void add(NotificationEntry entry) {
        entries.put(entry.key, entry);
        // Re-sorts even when the entry only replaced an existing one, since its new fields may
        // move it.
        sort();
    }

    /**
     * Returns the removed entry, or null when no entry has the key.
     */
    public NotificationEntry remove(String key) {
        NotificationEntry removed = entries.remove(key);
        // An unknown key changed nothing, so the order is left as it was.
        if (removed != null) {
            sort();
        }
        return removed;
    }

    private void sort() {
        // Clearing and refilling keeps the same list object that getActiveNotifications hands out.
        sorted.clear();
        sorted.addAll(entries.values());
        Collections.sort(sorted, comparator);
    }
}
