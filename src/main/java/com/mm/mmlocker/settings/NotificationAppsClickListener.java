/*
 * Handles a click on a preference by opening ChoseNotificationAppsActivity in a new task and
 * returning false, so the click is not reported as consumed.
 */
package com.mm.mmlocker.settings;

import android.content.Intent;
import android.preference.Preference;

class NotificationAppsClickListener implements Preference.OnPreferenceClickListener {
	final NotificationSettingActivity activity;

	NotificationAppsClickListener(NotificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity,
				ChoseNotificationAppsActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return false;
	}

}
