/*
 * This works the same as InvisibleViewRunnable: each run sets the given view to INVISIBLE, which
 * keeps its layout space.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.View;

class InvisibleViewRunnableAlt implements Runnable
{
	final PhoneStatusBar statusBar;

	private final View view;

	InvisibleViewRunnableAlt(PhoneStatusBar statusbar, View view)
	{
		this.statusBar = statusbar;
		this.view = view;
	}

	@Override
	public void run()
	{
		this.view.setVisibility(View.INVISIBLE);
	}
}
