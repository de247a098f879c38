package com.mm.mmlocker.settings;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.mm.mmlocker.ChoseAppActivity;

/**
 * Opens ChoseAppActivity in mode 1 and passes it the stored alarm app.
 */
class AlarmAppChooserClickListener implements Preference.OnPreferenceClickListener {
	final PersonalizationSettingActivity activity;

	AlarmAppChooserClickListener(PersonalizationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClass(activity, ChoseAppActivity.class);
        intent.putExtra("chose_app_for_what", 1);
        // An empty string when no app has been chosen yet. It is still passed as EXTRA_KEY.
        final String alarm_app_chosen = PreferenceManager
                .getDefaultSharedPreferences(activity).getString("alarm_app_chose",
                        "");
        intent.putExtra(ChoseAppActivity.EXTRA_KEY,
                alarm_app_chosen);
        activity.startActivity(intent);
        return false;
    }

}
