/*
 * Handles a click on the clean button by telling the status bar, removing the app's own
 * notification, sending the current media state to the media controller receiver, and then logging
 * an analytics event.
 */
package com.mm.mmlocker.statusbar.phone;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.mm.mmlocker.media.MediaControllerBrocastReceiver;
import com.mm.mmlocker.util.DeviceUtils;
import com.analytics.agent.AnalyticsTracker;

/**
 * 通知栏"清理"按钮点击事件
 */
class CleanNotifyClickListener implements View.OnClickListener
{
	final PhoneStatusBar statusBar;

	CleanNotifyClickListener(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void onClick(View v)
	{
		this.statusBar.onCleanClicked();
		// 移除key为"包名:307389475"的通知
		String clearClassKey = new StringBuilder(String.valueOf(statusBar.context.getPackageName())).append(":").append(307389475).toString();
		this.statusBar.removeNotification(clearClassKey, null);

		// 向媒体控制广播接收器发送当前播放状态
		Intent intent = new Intent(statusBar.context, MediaControllerBrocastReceiver.class);
		// The receiver gets command 1, the package DeviceUtils reports as playing, and the static
		// mediaStatus of the status bar, all as extras.
		intent.putExtra(MediaControllerBrocastReceiver.EXTRA_COMMAND, 1);
		intent.putExtra(MediaControllerBrocastReceiver.EXTRA_PACKAGE, DeviceUtils.getMusicPlayingPackage());
		intent.putExtra("media_status", PhoneStatusBar.mediaStatus);

		PendingIntent.getBroadcast(statusBar.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The intent is delivered directly through sendBroadcast from the status bar's context.
		statusBar.context.sendBroadcast(intent);

		AnalyticsTracker.onEvent(this.statusBar.context, "notify_click_clean_to_delete");
	}
}
