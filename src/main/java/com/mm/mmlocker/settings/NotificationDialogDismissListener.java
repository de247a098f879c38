/*
 * Runs when the access dialog closes and sets the notification switch to match whether access is
 * really granted. On API 18 and above it checks notification listener access, below that
 * accessibility. If the user closed the dialog without granting access, the switch goes back to
 * off.
 */
package com.mm.mmlocker.settings;

import android.content.DialogInterface;
import android.os.Build;

class NotificationDialogDismissListener implements DialogInterface.OnDismissListener {
	final NotificationSettingActivity activity;

	NotificationDialogDismissListener(NotificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

        // The version split is the same one used when opening settings, so the check asks about
        // the same permission that was requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (activity.isNotificationAccessEnabled()) {
                // Already enabled this feature.
                if (null != activity.notificationSwitch) {
                    activity.notificationSwitch.setChecked(true);
                }
            } else {
                // A null switch is skipped silently on every path.
                if (null != activity.notificationSwitch) {
                    activity.notificationSwitch.setChecked(false);
                }
            }
        } else {
            if (activity.isAccessibilityEnabled(activity
                    .getApplicationContext())) {
                // Already enabled this feature.
                if (null != activity.notificationSwitch) {
                    activity.notificationSwitch.setChecked(true);
                }
            } else {
                if (null != activity.notificationSwitch) {
                    activity.notificationSwitch.setChecked(false);
                }
            }
        }
    }

}
