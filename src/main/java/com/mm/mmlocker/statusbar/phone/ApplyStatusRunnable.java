/*
 * Applies the status bar's mode as read at run time, not as it was when the runnable was created.
 */
package com.mm.mmlocker.statusbar.phone;

class ApplyStatusRunnable implements Runnable
{
	final PhoneStatusBar statusBar;

	ApplyStatusRunnable(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void run()
	{
		int mode = this.statusBar.mode;
		this.statusBar.applyMode(mode);
	}
}
