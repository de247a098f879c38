/*
 * Tells the status bar's listener when the set of visible notifications gains an entry, by
 * comparing keys from this call with those kept from the previous call.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.View;

import com.mm.mmlocker.notification.NotificationEntry;
import com.mm.mmlocker.util.ArraySet;

import java.util.ArrayList;

final class NotificationKeyTracker
{
	private final ArraySet<String> previousKeys;
	private final ArraySet<String> currentKeys;

	final PhoneStatusBar statusBar;

	NotificationKeyTracker(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
		this.previousKeys = new ArraySet();
		this.currentKeys = new ArraySet();
	}

	public void refreshNotificationKeys()
	{
		boolean changed = false;

		this.currentKeys.clear();

		ArrayList<NotificationEntry> entries = this.statusBar.notificationData.getActiveNotifications();
		for (int i = 0; i < entries.size(); i++)
		{
			NotificationEntry entry = entries.get(i);
			// Each key is the notification key joined with its update stamp, so an updated
			// notification counts as a new entry. Rows that are null or not VISIBLE are skipped.
			if ((entry.row != null) && (entry.row.getVisibility() == View.VISIBLE))
				this.currentKeys.add(entry.key + entry.notification.getUpdateStamp());
		}
		// Only additions count. With previous {a1, b1}, a current set of {a1} fires nothing, while
		// {a1, a2} or {b2} fires.
		if (!this.previousKeys.containsAll(this.currentKeys))
			changed = true;
		this.previousKeys.clear();
		this.previousKeys.addAllSet(this.currentKeys);

		if ((changed) && (this.statusBar.statusListener != null))
			this.statusBar.statusListener.onVisibleNotificationsChanged();
	}
}
