/*
 * On each stack layout change, schedules the visibility update runnable for 500 ms after its last
 * run. Both times use the uptime clock, so a time that has already passed runs at once.
 */
package com.mm.mmlocker.statusbar.phone;

import com.mm.mmlocker.statusbar.stack.NotificationStackScrollLayout;
import com.mm.mmlocker.statusbar.stack.StackScrollListener;

/**
 * 堆栈布局监听器
 */
class StackLayoutListener implements StackScrollListener
{
	final PhoneStatusBar statusBar;

	StackLayoutListener(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void onLayoutChanged(NotificationStackScrollLayout stackScroller)
	{
		long updateTime = this.statusBar.lastVisibilityUpdateTime + 500L;

		this.statusBar.handler.postAtTime(this.statusBar.visibilityUpdateRunnable, updateTime);
	}
}
