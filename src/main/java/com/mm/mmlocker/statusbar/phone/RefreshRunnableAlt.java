/*
 * Works like RefreshRunnable: each run calls the status bar's refreshViews.
 */
package com.mm.mmlocker.statusbar.phone;

class RefreshRunnableAlt implements Runnable
{
	final PhoneStatusBar statusBar;

	RefreshRunnableAlt(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void run()
	{
		this.statusBar.refreshViews();
	}
}
