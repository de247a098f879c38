/*
 * Hides the image container and cancels animations on both images. It then posts
 * imageResetRunnable, so the reset runs on a later pass of the handler's queue.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.View;

/**
 * 重置动画执行器
 */
class ResetAnimationsRunnable implements Runnable
{
	final PhoneStatusBar statusBar;

	ResetAnimationsRunnable(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void run()
	{
		statusBar.imageContainer.setVisibility(View.GONE);
		statusBar.frontImage.animate().cancel();
		statusBar.backImage.animate().cancel();
		statusBar.handler.post(statusBar.imageResetRunnable);
	}
}
