/*
 * Starts the status bar background fade-out. The passed action runs at once, before the animation
 * starts, not when it ends.
 */
package com.mm.mmlocker.statusbar.phone;

class FadeOutRunnable implements Runnable
{
	private final Runnable endAction;
	// 状态栏
	final PhoneStatusBar statusBar;

	FadeOutRunnable(PhoneStatusBar statusbar, Runnable runnable)
	{
		this.statusBar = statusbar;
		this.endAction = runnable;
	}

	@Override
	public void run()
	{
		// 标记正在渐隐
		statusBar.fadingOut = true;

		// 执行传入的操作
		if (this.endAction != null)
		{
			this.endAction.run();
		}

		// 背景渐隐
		this.statusBar.backgroundView.setAlpha(1.0F);
		// Alpha is reset to 1 first so the fade always starts fully visible. It then waits 100 ms
		// and fades to 0 over 300 ms on a hardware layer, and FadeOutEndRunnable restores it
		// afterwards.
		this.statusBar.backgroundView.animate().alpha(0.0F).setStartDelay(100L).setDuration(300L).withLayer().withEndAction(new FadeOutEndRunnable(this));
	}
}
