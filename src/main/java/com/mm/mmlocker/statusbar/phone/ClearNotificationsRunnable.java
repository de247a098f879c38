/*
 * Empties the notification stack by removing its views and clearing scroller state, then deletes
 * every row of the notification provider, and finally refreshes the notification list and the
 * clear-all button.
 */
package com.mm.mmlocker.statusbar.phone;

import com.mm.mmlocker.provider.NotificationProvider;

/**
 * 清空通知
 */
class ClearNotificationsRunnable implements Runnable
{
	final PhoneStatusBar statusBar;

	ClearNotificationsRunnable(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void run()
	{
		statusBar.stackScroller.removeAllViews();

		statusBar.stackScroller.clearState();
		// 清除发送到通知栏的所有通知信息
		statusBar.context.getContentResolver().delete(NotificationProvider.CONTENT_URI, null, null);

		statusBar.updateNotifications();

		statusBar.updateClearAllButton();
	}
}
