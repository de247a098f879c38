/*
 * Counts pre-draw passes of the status bar view. When called with the count at 1 it unregisters
 * itself but still increments the count, and it always lets drawing go ahead.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.ViewTreeObserver;

/**
 * ViewTree绘制监听器
 */
class PreDrawCounter implements ViewTreeObserver.OnPreDrawListener
{
	final PhoneStatusBar statusBar;

	PreDrawCounter(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public boolean onPreDraw()
	{
		// 第二次绘制前移除自身
		if (this.statusBar.preDrawCount == 1)
		{
			this.statusBar.statusBarView.getViewTreeObserver().removeOnPreDrawListener(this);
		}
		this.statusBar.preDrawCount += 1;
		return true;
	}
}
