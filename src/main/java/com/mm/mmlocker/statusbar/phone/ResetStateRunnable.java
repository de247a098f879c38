/*
 * Ends interaction and panel tracking, updates the keyguard state, then resets the panel view, in
 * that order.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * 重置状态执行器
 */
class ResetStateRunnable implements Runnable
{
	// 外部类
	final PhoneStatusBar statusBar;

	ResetStateRunnable(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void run()
	{
		this.statusBar.setInteracting(false);
		statusBar.panelView.setTracking(false);
		statusBar.updateKeyguardState();
		statusBar.panelView.reset();
	}
}
