/*
 * Accepts every new value without looking at it, so the preference always keeps what the user
 * picked.
 */
package com.mm.mmlocker.settings;

import android.preference.Preference;

class AlwaysAcceptChangeListener implements Preference.OnPreferenceChangeListener {
	final PersonalizationSettingActivity activity;

	AlwaysAcceptChangeListener(PersonalizationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }

}
