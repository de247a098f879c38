/*
 * When run, passes the wrapped action to the status bar's doze controller through schedule, with
 * both time arguments set to zero.
 */
package com.mm.mmlocker.statusbar.phone;

class DeferredRunnable implements Runnable
{
	final PhoneStatusBar statusBar;

	private final Runnable action;

	DeferredRunnable(PhoneStatusBar statusbar, Runnable action)
	{
		this.statusBar = statusbar;
		this.action = action;
	}

	@Override
	public void run()
	{
		this.statusBar.dozeController.schedule(0L, 0L, this.action);
	}
}
