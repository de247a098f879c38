/*
 * Collapses the panels and queues a reset of the stack scroller's clearing-all flag on the
 * scroller's own message queue.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * 折叠通知栏
 */
class DelayedCollapseRunnable implements Runnable
{
	final PhoneStatusBar statusBar;

	DelayedCollapseRunnable(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void run()
	{
		statusBar.stackScroller.post(new StackResetRunnable(this));

		statusBar.collapsePanels(0, true);
	}
}
