/*
 * Calls the status bar's refreshViews each time it is run.
 */
package com.mm.mmlocker.statusbar.phone;

class RefreshRunnable implements Runnable
{
	final PhoneStatusBar statusBar;

	RefreshRunnable(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void run()
	{
		statusBar.refreshViews();
	}
}
