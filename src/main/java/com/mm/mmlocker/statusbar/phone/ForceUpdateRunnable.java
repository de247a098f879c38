/*
 * Calls forceUpdate on the status bar's icon controller each time it is run.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * 强制更新状态栏
 */
class ForceUpdateRunnable implements Runnable
{
	final PhoneStatusBar statusBar;

	ForceUpdateRunnable(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void run()
	{
		this.statusBar.iconController.forceUpdate();
	}
}
