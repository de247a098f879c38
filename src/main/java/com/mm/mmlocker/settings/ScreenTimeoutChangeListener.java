package com.mm.mmlocker.settings;

import android.preference.ListPreference;
import android.preference.Preference;

import com.mm.mmlocker.R;

/**
 * Shows the chosen lock screen timeout as the summary. The lock window reads the stored index.
 */
class ScreenTimeoutChangeListener implements Preference.OnPreferenceChangeListener {
	final PersonalizationSettingActivity activity;
	private final ListPreference summaryPreference;

	ScreenTimeoutChangeListener(
			PersonalizationSettingActivity activity,
			ListPreference summaryPreference) {
		this.activity = activity;
		this.summaryPreference = summaryPreference;
	}

	@Override
	public boolean onPreferenceChange(Preference arg0, Object newValue) {
        // newValue is a numeric string indexing lockscreen_timeout_entries.
        int value = Integer.parseInt((String) newValue);
        summaryPreference.setSummary(activity.getResources().getStringArray(R.array.lockscreen_timeout_entries)[value]);
        return true;
    }

}
