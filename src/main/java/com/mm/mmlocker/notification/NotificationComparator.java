/*
 * Orders notification entries for sorting, placing the entry whose key matches the list's key
 * source first, then entries at or above the maximum priority. When the list holds a ranking, the
 * rest is decided by rank alone. Otherwise dismissed entries lead, then higher scores, then later
 * post times. Two RankingResult objects are kept as fields and refilled on every ranked
 * comparison, so all calls on one comparator share that state.
 */
package com.mm.mmlocker.notification;

import com.mm.mmlocker.statusbar.StatusBarNotification;

import java.util.Comparator;

/**
 * Used to order Notifications based on importance.
 */
class NotificationComparator implements Comparator<NotificationEntry> {
    final NotificationList list;
    /**
     * Refilled by fillRanking on each ranked comparison and never replaced.
     */
    private final RankingResult leftResult;
    private final RankingResult rightResult;

    NotificationComparator(NotificationList list) {
        this.list = list;
        leftResult = new RankingResult();
        rightResult = new RankingResult();
    }

    @Override
    public int compare(NotificationEntry left, NotificationEntry right) {
        return compareEntries(left, right);
    }

    public int compareEntries(final NotificationEntry left, NotificationEntry right) {

        final String mediaKey = this.list.keySource.getKey();
        final boolean leftIsMedia = left.key.equals(mediaKey);

        // The entry whose key matches comes first.
        final boolean rightIsMedia = right.key.equals(mediaKey);
        if (rightIsMedia != leftIsMedia) {
            return leftIsMedia ? -1 : 1;
        }

        // Entries with priority 2 or higher come first.
        final StatusBarNotification leftNotif = left.notification;
        final StatusBarNotification rightNotif = right.notification;
        final boolean leftIsHeadsUp = leftNotif.getNotification().priority >= Notification.PRIORITY_MAX;
        final boolean rightIsHeadsUp = rightNotif.getNotification().priority >= Notification.PRIORITY_MAX;
        if (leftIsHeadsUp != rightIsHeadsUp) {
            return leftIsHeadsUp ? -1 : 1;
        }
        if (this.list.ranking != null) {
            this.list.ranking.fillRanking(left.key, leftResult);
            this.list.ranking.fillRanking(right.key, rightResult);

            // Lower rank sorts first: ranks 2 and 5 give -3, so left precedes right.
            return leftResult.getRank() - rightResult.getRank();
        }
        // The reversed subtraction puts higher scores first: left 10 and right 4 give -6.
        int scoreDiff = rightNotif.getScore() - leftNotif.getScore();
        // Dismissed entries come first
        if (left.dismissed != right.dismissed) {
            return left.dismissed ? -1 : 1;
        } else if (scoreDiff != 0) {
            return scoreDiff;
        } else {
            // on a tie, the later one comes first
            return Long.compare(rightNotif.getNotification().when, leftNotif.getNotification().when);
        }
    }

}
