/*
 * Holds one status bar notification with its key and icon, the row and views that display it, and
 * flags for how it was shown. The dismissed flag is package-private so the comparator reads it
 * directly. markDismissed sets it and nothing shown clears it. reset drops the views and shown
 * flags but keeps the key, notification and dismissed state.
 */
package com.mm.mmlocker.notification;

import android.view.View;

import com.mm.mmlocker.statusbar.ExpandableNotificationRow;
import com.mm.mmlocker.statusbar.StatusBarIconView;
import com.mm.mmlocker.statusbar.StatusBarNotification;

/**
 * A notification together with the views that show it.
 */
public final class NotificationEntry {
    public ExpandableNotificationRow row;
    public View collapsedView;
    public View expandedView;
    public boolean wasShownCompact;
    public boolean wasShownExpanded;

    public String key; // sbn.getKey
    public StatusBarNotification notification;
    public StatusBarIconView icon;
    public View floatingView;
    boolean dismissed;
    public int stackIndex;
    public boolean hasUnseenChange;


    public NotificationEntry(StatusBarNotification sbn, StatusBarIconView icon) {
        this.key = sbn.getKey();
        this.notification = sbn;
        this.icon = icon;

    }

    public void setFloatingView(View floatingView) {
        this.floatingView = floatingView;
        // Needs row to be set first, since row is used here without a null check.
        row.setFloating(floatingView != null);
    }

    public View getFloatingView() {
        return floatingView;
    }

    public View getExpandedView() {
        return expandedView;
    }

    public void markDismissed() {
        dismissed = true;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * Clears any expansion views.
     */
    public void reset() {
        collapsedView = null;
        expandedView = null;
        floatingView = null;
        wasShownCompact = false;
        wasShownExpanded = false;
        if (row != null) {
            row.reset();
        }
    }
}
