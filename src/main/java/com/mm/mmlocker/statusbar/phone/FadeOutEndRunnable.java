/*
 * Acts as the end action of the background fade. It restores full alpha, runs and clears the
 * status bar's pending fadeEndAction, and clears fadingOut.
 */
package com.mm.mmlocker.statusbar.phone;

class FadeOutEndRunnable implements Runnable
{
	final FadeOutRunnable owner;

	FadeOutEndRunnable(FadeOutRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// 渐隐结束后，恢复相关参数
		owner.statusBar.backgroundView.setAlpha(1.0F);
		if (owner.statusBar.fadeEndAction != null)
			owner.statusBar.fadeEndAction.run();

		owner.statusBar.fadeEndAction = null;
		owner.statusBar.fadingOut = false;
	}
}
