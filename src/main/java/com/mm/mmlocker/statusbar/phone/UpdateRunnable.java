/*
 * Each run calls the status bar's updateStatusBar.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * 更新状态栏
 */
class UpdateRunnable implements Runnable
{
	final PhoneStatusBar statusBar;

	UpdateRunnable(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void run()
	{
		statusBar.updateStatusBar();
	}
}
