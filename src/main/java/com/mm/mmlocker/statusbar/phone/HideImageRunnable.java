/*
 * Hides the front image, cancels any animation running on it and drops its drawable, so the view
 * no longer holds the image.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.View;

class HideImageRunnable implements Runnable
{
	// 外部类
	final PhoneStatusBar statusBar;

	HideImageRunnable(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void run()
	{
		statusBar.frontImage.setVisibility(View.INVISIBLE);
		statusBar.frontImage.animate().cancel();
		statusBar.frontImage.setImageDrawable(null);
	}
}
