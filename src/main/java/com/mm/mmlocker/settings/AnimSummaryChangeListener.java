package com.mm.mmlocker.settings;

import android.preference.ListPreference;
import android.preference.Preference;

import com.mm.mmlocker.R;

class AnimSummaryChangeListener implements Preference.OnPreferenceChangeListener {
	final PersonalizationSettingActivity activity;
	private final ListPreference summaryPreference;

	AnimSummaryChangeListener(
			PersonalizationSettingActivity activity,
			ListPreference summaryPreference) {
		this.activity = activity;
		this.summaryPreference = summaryPreference;
	}

	@Override
	public boolean onPreferenceChange(Preference arg0, Object newValue) {
        // newValue must be a numeric string indexing unlock_anim_entries. For example, "2" shows
        // entry 2.
        int value = Integer.parseInt((String) newValue);
        summaryPreference.setSummary(activity.getResources().getStringArray(R.array.unlock_anim_entries)[value]);
        return true;
    }

}
