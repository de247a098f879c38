/*
 * Stores the weather switch's new value and enables or disables the activity's place preference to
 * match.
 */
package com.mm.mmlocker.settings;

import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * The weather switch: stores is_enable_weather, which the lock screen reads, and enables the
 * place item only while the weather is on.
 */
class WeatherEnableChangeListener implements Preference.OnPreferenceChangeListener {
	final WeatherSettingActivity activity;

	WeatherEnableChangeListener(WeatherSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The value is turned to text first, so only a Boolean true or the string true in any case
		// enables; null or anything else gives false.
		boolean enabled = Boolean.parseBoolean(String.valueOf(newValue));
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("is_enable_weather", enabled).commit();
		if (activity.weatherSettingPref != null) {
			activity.weatherSettingPref.setEnabled(enabled);
		}
		// Returning true lets the switch take the new value.
		return true;
	}

}
