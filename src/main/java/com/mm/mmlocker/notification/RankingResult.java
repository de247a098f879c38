/*
 * A reusable holder that keeps only the rank from each populate call. Before any fill it holds -1,
 * the unknown-key value.
 */
package com.mm.mmlocker.notification;

/**
 * One notification's ranking, filled by NotificationRanking.fillRanking. An object is reused for
 * many keys, so read it before the next fill.
 */
public class RankingResult {
    private int rank = -1;

    /**
     * rank is the position in the ranking's ordered keys, -1 for a key it does not know. The key,
     * threshold, pinned and extra values are part of a ranking, but the list orders by rank only.
     */
    public void populate(String key, int rank, boolean aboveThreshold, boolean notPinned, int extra) {
        // The other arguments are taken and dropped.
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }
}
