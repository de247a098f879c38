/*
 * Starts the target set for after unlock: the Intent if one was given, otherwise the
 * PendingIntent, and nothing if both are null. Failures are printed and not thrown again.
 */
package com.mm.mmlocker.statusbar.phone;

import android.app.PendingIntent;
import android.content.Intent;

class LaunchIntentRunnable implements Runnable
{
	private final Intent intent;
	// 外部类
	final UnlockActionCallback callback;

	private final PendingIntent pendingIntent;

	LaunchIntentRunnable(UnlockActionCallback callback, Intent intent, PendingIntent pendingIntent)
	{
		this.callback = callback;
		this.intent = intent;
		this.pendingIntent = pendingIntent;
	}

	@Override
	public void run()
	{
		// 优先启动Intent：清除栈顶,创建新任务；否则发送PendingIntent
		if (this.intent != null)
			try
			{
				// setFlags replaces any flags the caller had already put on the intent.
				this.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				this.callback.statusBar.context.startActivity(this.intent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		else if (this.pendingIntent != null)
			try
			{
				// The PendingIntent is sent with result code 0.
				this.pendingIntent.send(0);
			}
			catch (PendingIntent.CanceledException e)
			{
				e.printStackTrace();
			}
	}
}
