/*
 * A horizontal strip that rebuilds its icon views from a NotificationList. forceUpdate clears the
 * strip and adds each active entry's icon view again in list order, first taking it out of any
 * other parent. onLayout then hides the icons that run past the right edge. setNotificationList
 * must be called first, or forceUpdate leaves the strip empty.
 */
package com.mm.mmlocker.statusbar.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.mmlocker.R;
import com.mm.mmlocker.notification.NotificationEntry;
import com.mm.mmlocker.notification.NotificationList;
import com.mm.mmlocker.statusbar.StatusBarIcon;
import com.mm.mmlocker.statusbar.StatusBarIconView;

import java.util.ArrayList;

/**
 * The status strip's notification icons: one per notification of the list, in its order, as
 * many as fit. forceUpdate lays them out again from the list.
 */
public class NotificationIconArea extends LinearLayout {
    private NotificationList list;

    public NotificationIconArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setNotificationList(NotificationList list) {
        this.list = list;
    }

    void forceUpdate() {
        removeAllViews();
        if (list == null) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.status_bar_icon_size);
        // The gap is a quarter of the icon size, with integer division: 32 px icons get an 8 px
        // right margin, and 30 px icons get 7.
        int gap = size / 4;
        ArrayList<NotificationEntry> entries = list.getActiveNotifications();
        for (int i = 0; i < entries.size(); i++) {
            NotificationEntry entry = entries.get(i);
            StatusBarIconView icon = entry.icon;
            if (icon == null) {
                continue;
            }
            // A view can have only one parent, so an icon still attached elsewhere is detached
            // first; addView would throw otherwise.
            if (icon.getParent() != null) {
                ((ViewGroup) icon.getParent()).removeView(icon);
            }
            // An icon with neither a StatusBarIcon nor a large icon gets the app's own icon,
            // through iconId 0.
            if (icon.getStatusBarIcon() == null && entry.notification.getNotification().largeIcon == null) {
                icon.set(new StatusBarIcon(entry.notification.getPackageName(), 0, 0, 0, null));
            }
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = gap;
            addView(icon, params);
        }
    }

    /** Icons that do not fit in full are hidden rather than cut. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            // With no padding, 32 px icons and 8 px gaps in a 100 px strip, the third icon ends at
            // 112 and is hidden; INVISIBLE keeps its space, so every later icon is past the edge
            // too.
            getChildAt(i).setVisibility(getChildAt(i).getRight() <= getWidth() ? VISIBLE : INVISIBLE);
        }
    }
}
