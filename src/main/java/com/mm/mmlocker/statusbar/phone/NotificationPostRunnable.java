/*
 * When run, adds the captured notification to the status bar, passing null as the second argument
 * of addNotification.
 */
package com.mm.mmlocker.statusbar.phone;

import com.mm.mmlocker.statusbar.StatusBarNotification;

class NotificationPostRunnable implements Runnable
{
	private final StatusBarNotification notification;
	// 外部类
	final PhoneStatusBar statusBar;

	NotificationPostRunnable(PhoneStatusBar statusbar, StatusBarNotification n)
	{
		this.statusBar = statusbar;
		this.notification = n;
	}

	@Override
	public void run()
	{
		// 把notification添加到状态栏中
		statusBar.addNotification(this.notification, null);
	}
}
