package com.mm.mmlocker.notification;

import android.os.Bundle;

/**
 * Provides ranking information on active notifications.
 */
public class RankingData {
    /**
     * The constructor leaves these null and 0; NotificationRanking dereferences the arrays and the
     * Bundle, so they must be set before ranking is read.
     */
    private String[] orderedKeys;
    private Bundle extras;
    private String[] pinnedKeys;
    private int threshold;

    public RankingData() {
    }


    /**
     * @return the list of keys in the current order.
     */
    public String[] getOrderedKeys() {
        return orderedKeys;
    }
    /**
     * NotificationRanking treats a negative value as no threshold.
     */
    public int getThreshold() {
        return threshold;
    }
    public String[] getPinnedKeys() {
        return pinnedKeys;
    }
    /**
     * @return the extras Bundle.
     */
    public Bundle getExtras() {
        return extras;
    }
}
