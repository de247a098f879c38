/*
 * Rebuilds the status bar's set of shown notification keys from the active notifications whose
 * stack rows are on screen. It also stamps the run time that StackLayoutListener uses to space out
 * later runs.
 */
package com.mm.mmlocker.statusbar.phone;

import android.os.SystemClock;

import com.mm.mmlocker.notification.NotificationEntry;

import java.util.ArrayList;

class NotificationTrackingRunnable implements Runnable
{
	/**
	 * These scratch lists are reused across runs and emptied at the end of each run.
	 */
	private final ArrayList<String> addedKeys = new ArrayList();
	private final ArrayList<String> visibleKeys = new ArrayList();

	// 外部类
	final PhoneStatusBar statusBar;

	NotificationTrackingRunnable(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void run()
	{
		// 通知布局的追踪时间
		statusBar.lastVisibilityUpdateTime = SystemClock.uptimeMillis();

		// 获取存放在状态栏通知栏的通知
		ArrayList<NotificationEntry> newNotifications = this.statusBar.notificationData.getActiveNotifications();

		// 获取通知数量
		int NN = newNotifications.size();
		for (int i = 0; i < NN; i++)
		{
			// A row counts as shown when its location flags share any bit with the mask 0x1D.
			NotificationEntry entry = newNotifications.get(i);
			// 获取通知唯一的key
			String key = entry.notification.getKey();

			// 是否通知已经显示在通知栏
			boolean wasShown = this.statusBar.shownNotificationKeys.contains(key);

			// 通知是否适合显示到通知栏当前的位置
			boolean isShown = (this.statusBar.stackScroller.getLocationFlags(entry.row) & 0x1D) != 0;

			// 如果通知可以显示到当前通知栏，则添加到可见通知列表中
			if (isShown)
				this.visibleKeys.add(key);

			// 如果是新通知并且可以显示到当前通知栏，则添加到新通知显示列表中
			if ((!wasShown) && (isShown))
				this.addedKeys.add(key);
		}

		// After this step and the clear below, shownNotificationKeys holds exactly the keys
		// visible in this run.
		this.statusBar.shownNotificationKeys.removeAll(this.visibleKeys);

		// 清除旧通知
		this.statusBar.shownNotificationKeys.clear();

		// 添加可见通知到通知显示列表中
		this.statusBar.shownNotificationKeys.addAll(this.visibleKeys);

		this.addedKeys.clear();

		this.visibleKeys.clear();
	}
}
