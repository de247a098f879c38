package com.mm.mmlocker.settings;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Shows the chosen entry of a list as its summary: the unlock animation, or the lock screen
 * timeout. The lock window reads the stored index.
 */
class AnimSummaryChangeListener implements Preference.OnPreferenceChangeListener {
	final PersonalizationSettingActivity activity;
	private final ListPreference summaryPreference;
	/** The string array the stored index names an entry of. */
	private final int entries;

	AnimSummaryChangeListener(
			PersonalizationSettingActivity activity,
			ListPreference summaryPreference, int entries) {
		this.activity = activity;
		this.summaryPreference = summaryPreference;
		this.entries = entries;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a numeric string indexing the entries. For example, "2" shows
        // entry 2.
        int value = Integer.parseInt((String) newValue);
        summaryPreference.setSummary(activity.getResources().getStringArray(entries)[value]);
        return true;
    }

}
