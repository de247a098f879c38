package com.mm.mmlocker.settings;

import android.preference.Preference;

import com.mm.mmlocker.util.DeviceUtils;

/**
 * The share item: offers the app to share through the share chooser. Returning true marks the click as handled.
 */
class AboutHelpClickListener implements Preference.OnPreferenceClickListener {
	final AboutHelpSettingsActivity activity;

	AboutHelpClickListener(AboutHelpSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
        DeviceUtils.shareApp(activity);
        return true;
    }

}
