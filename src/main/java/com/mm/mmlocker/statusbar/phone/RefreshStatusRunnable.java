/*
 * Each run calls the status bar's hideHeadsUp and does nothing else.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * 隐藏抬头通知
 */
class RefreshStatusRunnable implements Runnable
{
	final PhoneStatusBar statusBar;

	RefreshStatusRunnable(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void run()
	{
		statusBar.hideHeadsUp();
	}
}
