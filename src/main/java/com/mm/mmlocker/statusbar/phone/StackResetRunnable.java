/*
 * Clears the stack scroller's clearing-all flag, reaching the status bar through its
 * DelayedCollapseRunnable owner.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * 重置通知栏事件
 */
class StackResetRunnable implements Runnable
{
	// 外部类
	final DelayedCollapseRunnable owner;

	StackResetRunnable(DelayedCollapseRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.statusBar.stackScroller.setClearingAll(false);
	}
}
