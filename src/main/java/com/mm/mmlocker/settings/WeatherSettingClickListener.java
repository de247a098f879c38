/*
 * Opens the weather widget through the running KeyguardService when the place item is tapped.
 */
package com.mm.mmlocker.settings;

import android.preference.Preference;

import com.mm.mmlocker.service.KeyguardService;

/**
 * The place item: opens the weather widget, which the lock service shows as a window (its
 * settings panel searches or locates the place and stores weather_location).
 */
class WeatherSettingClickListener implements Preference.OnPreferenceClickListener {
	final WeatherSettingActivity activity;

	WeatherSettingClickListener(WeatherSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		KeyguardService service = KeyguardService.getInstance();
		// With no running service the tap does nothing, yet it is still reported as handled.
		if (service != null) {
			service.openWidget();
		}
		return true;
	}

}
