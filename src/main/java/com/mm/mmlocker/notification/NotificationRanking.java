/*
 * Answers ranking questions about notification keys from a RankingData snapshot. On first use it
 * builds three lookup tables: key to position, the set of pinned keys, and key to extra integer.
 * fillRanking gathers all three answers, plus the threshold test, into a RankingResult. Each table
 * is built once under the object's lock and then read outside it, and rankingData must be non-null
 * before the first lookup.
 */
package com.mm.mmlocker.notification;

import android.os.Bundle;

import com.mm.mmlocker.util.ArrayMap;
import com.mm.mmlocker.util.ArraySet;

import java.util.Collections;

/**
 * Provides access to ranking information on notifications.
 */
public class NotificationRanking{
    private RankingData rankingData;
    private ArrayMap<String, Integer> indexByKey;
    private ArraySet<String> pinnedKeys;
    private ArrayMap<String, Integer> extraValues;
    public NotificationRanking() {
    }
    /**
     * Passes the negation of pinned status, and returns true only when the key appears in the
     * ordered keys.
     */
    public boolean fillRanking(String key, RankingResult result) {
        int index = indexOf(key);
        result.populate(key, index, isAboveThreshold(key), !isPinned(key), getExtra(key));
        return index >= 0;
    }
    // ---- Index helpers

    private int indexOf(String key) {
        synchronized(this) {
            if (indexByKey == null) {
                buildIndex();
            }
        }
        Integer index = indexByKey.get(key);
        return index != null ? index : -1;
    }
    private boolean isAboveThreshold(String key) {
        int threshold = rankingData.getThreshold();
        if(threshold >= 0) {
            int index = indexOf(key);
            if (index >= 0) {
                // Position counts against the threshold: with threshold 3, index 5 gives true and
                // index 1 gives false; an unknown key or a negative threshold gives false.
                return (index >= threshold);
            }
        }
        return false;
    }
    // ---- Pinned helpers

    private boolean isPinned(String key) {
        synchronized(this) {
            if (pinnedKeys == null) {
                buildPinned();
            }
        }
        return pinnedKeys.contains(key);
    }

    // ---- Extra values

    private int getExtra(String key) {
        synchronized(this) {
            if (extraValues == null) {
                buildExtras();
            }
        }
        Integer value = extraValues.get(key);
        return value == null ? -1000 : value;
    }
    private void buildIndex() {
        String[] orderedKeys = rankingData.getOrderedKeys();
        indexByKey = new ArrayMap<String, Integer>(orderedKeys.length);
        for (int i = 0; i < orderedKeys.length; i++) {
            String key = orderedKeys[i];
            indexByKey.put(key, i);
        }
    }
    private void buildPinned() {
        String[] pinned = rankingData.getPinnedKeys();
        pinnedKeys = new ArraySet<String>(pinned.length);
        Collections.addAll(pinnedKeys, pinned);
    }
    private void buildExtras() {
        Bundle extras = rankingData.getExtras();
        extraValues = new ArrayMap<String, Integer>(extras.size());
        for (String key : extras.keySet()) {
            // Each extra is read with getInt, so a non-integer value is stored as 0.
            extraValues.put(key, extras.getInt(key));
        }
    }
}
