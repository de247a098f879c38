/*
 * Does the same work as CleanNotifyClickListener on a click. It calls onCleanClicked, removes the
 * app's notification keyed by package and a fixed id, broadcasts media state, and records the
 * clean event.
 */
package com.mm.mmlocker.statusbar.phone;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.mm.mmlocker.media.MediaControllerBrocastReceiver;
import com.mm.mmlocker.util.DeviceUtils;
import com.analytics.agent.AnalyticsTracker;

class CleanNotifyClickListenerAlt implements View.OnClickListener
{
	final PhoneStatusBar statusBar;

	CleanNotifyClickListenerAlt(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void onClick(View v)
	{
		statusBar.onCleanClicked();
		// This builds the same key as the other listener: the package name, ":" and the fixed id,
		// for example "p:307389475".
		String clearClassKey = new StringBuilder(String.valueOf(this.statusBar.context.getPackageName())).append(":").append(307389475).toString();
		this.statusBar.removeNotification(clearClassKey, null);

		Intent intent = new Intent(this.statusBar.context, MediaControllerBrocastReceiver.class);
		// Command 1, the playing package and the static mediaStatus go to
		// MediaControllerBrocastReceiver as extras.
		intent.putExtra(MediaControllerBrocastReceiver.EXTRA_COMMAND, 1);
		intent.putExtra(MediaControllerBrocastReceiver.EXTRA_PACKAGE, DeviceUtils.getMusicPlayingPackage());
		intent.putExtra("media_status", PhoneStatusBar.mediaStatus);

		PendingIntent.getBroadcast(this.statusBar.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		this.statusBar.context.sendBroadcast(intent);

		// The event is logged only after the broadcast has been sent.
		AnalyticsTracker.onEvent(this.statusBar.context, "notify_click_clean_to_delete");
	}
}
