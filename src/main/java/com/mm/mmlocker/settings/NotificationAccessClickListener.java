/*
 * Sends the user to the system screen where the app's access is granted, then refreshes the
 * activity's state shortly after. In both branches it posts a refresh delayed by 400 ms and then
 * dismisses the access dialog.
 */
package com.mm.mmlocker.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.mm.mmlocker.service.KeyguardService;

class NotificationAccessClickListener implements View.OnClickListener {
	final NotificationSettingActivity activity;

	NotificationAccessClickListener(NotificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
        // Sets KeyguardService's static launchingSettings flag before leaving for system settings.
        KeyguardService.launchingSettings = true;
        // From JELLY_BEAN_MR2 (API 18), where notification listeners begin, the listener settings
        // are used. Older levels go to accessibility settings here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity
                    .startActivity(new Intent(
                            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));

            // The Handler binds to the calling thread's looper, so the refresh runs on this UI
            // thread after 400 ms.
            final Handler mHandler = new Handler();
            mHandler.postDelayed(new NotificationAccessReturnRunnable(this), 400); // in
                                                                                  // milliseconds

        } else {
            activity.startActivity(new Intent(
                    Settings.ACTION_ACCESSIBILITY_SETTINGS));

            final Handler mHandler = new Handler();
            mHandler.postDelayed(new AccessibilityReturnRunnable(this), 400); // in
                                                                             // milliseconds
        }

        // The dialog is dismissed after the launch and the posted refresh, on both version paths.
        activity.accessDialog.dismiss();
    }

}
