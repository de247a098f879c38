/*
 * An unlock listener that launches the stored Intent or PendingIntent on an AsyncTask background
 * thread. When asked to, and when a keyguard host exists, it also dismisses the keyguard and
 * collapses the panel.
 */
package com.mm.mmlocker.statusbar.phone;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;

import com.mm.mmlocker.keyguard.UnlockListener;

/**
 * 解锁事件回调
 */
class UnlockActionCallback implements UnlockListener
{
	final PhoneStatusBar statusBar;

	// 启动后是否关闭锁屏并收起面板
	private final boolean dismissOnSuccess;

	private final Intent launchIntent;

	private final PendingIntent pendingLaunch;

	UnlockActionCallback(PhoneStatusBar statusbar, boolean dismissAfterSuccess, Intent intent, PendingIntent pendingIntent)
	{
		this.statusBar = statusbar;
		this.dismissOnSuccess = dismissAfterSuccess;
		this.launchIntent = intent;
		this.pendingLaunch = pendingIntent;
	}

	@Override
	public boolean tryLaunch()
	{
		// 在后台线程启动解锁后需要跳转的Intent
		AsyncTask.execute(new LaunchIntentRunnable(this, this.launchIntent, this.pendingLaunch));

		// 需要时关闭锁屏并收起面板
		if ((this.dismissOnSuccess) && (PhoneStatusBar.keyguardHost != null))
		{
			// Dismissal does not wait for the launch, so it may happen before the target activity
			// starts.
			PhoneStatusBar.keyguardHost.dismiss();
			statusBar.panelView.setExpanded(false);
			statusBar.panelView.collapse();
		}
		// Always reports the launch as handled, even though the launch runs later on another
		// thread and may fail.
		return true;
	}
}
