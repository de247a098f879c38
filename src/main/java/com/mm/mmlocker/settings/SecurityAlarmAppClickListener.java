package com.mm.mmlocker.settings;

import android.content.Intent;
import android.preference.Preference;

import com.mm.mmlocker.ChoseAppActivity;

/**
 * Opens ChoseAppActivity in mode 1 (the alarm app), preselecting the app it saved last.
 */
class SecurityAlarmAppClickListener implements Preference.OnPreferenceClickListener {
	final SecuritySettingsActivity activity;

	SecurityAlarmAppClickListener(SecuritySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent();
		intent.setClass(activity, ChoseAppActivity.class);
		intent.putExtra("chose_app_for_what", 1);
		intent.putExtra(ChoseAppActivity.EXTRA_KEY, activity.getSharedPreferences("sp_m_locker", 0)
				.getString("key_app_package_name", ""));
		activity.startActivity(intent);
		return false;
	}

}
