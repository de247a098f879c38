/*
 * Handles changes to the notification switch. Turning it on prompts for access when it is not yet
 * granted and stores enable_notification as true; turning it off stores false.
 */
package com.mm.mmlocker.settings;

import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;

class NotificationPrefChangeListener implements Preference.OnPreferenceChangeListener {
	final NotificationSettingActivity activity;

	NotificationPrefChangeListener(NotificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		// The new value is compared by its string form, so a Boolean true and the string "true"
		// act the same.
		if (value.toString().equals("true")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if (!activity.isNotificationAccessEnabled()) {
					activity.showAccessDialog();
				}
			} else {
				if (!activity.isAccessibilityEnabled(activity
						.getApplicationContext())) {
					activity.showAccessDialog();
				}
			}
			// The value is stored as true even while access is still missing and the access dialog
			// is showing.
			PreferenceManager.getDefaultSharedPreferences(activity).edit()
					.putBoolean("enable_notification", true)
					.commit();
		} else {
			PreferenceManager.getDefaultSharedPreferences(activity).edit()
					.putBoolean("enable_notification", false)
					.commit();
		}
		// Returning true lets the preference also keep the new value itself.
		return true;
	}

}
