/*
 * Handles a click on a preference by sending an explicit intent to the app chooser screen. The
 * intent carries a purpose code and a package name stored earlier.
 */
package com.mm.mmlocker.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.mm.mmlocker.ChoseAppActivity;

/**
 * Opens ChoseAppActivity in mode 1 and passes it the alarm app it saved last (sp_m_locker).
 */
class AlarmAppChooserClickListener implements Preference.OnPreferenceClickListener {
	final Activity activity;

	AlarmAppChooserClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClass(activity, ChoseAppActivity.class);
        intent.putExtra("chose_app_for_what", 1);
        // An empty string is passed when nothing has been stored, so the chooser always receives
        // the extra.
        final String alarm_app_chosen = activity.getSharedPreferences("sp_m_locker", Context.MODE_PRIVATE)
                .getString("key_app_package_name", "");
        intent.putExtra(ChoseAppActivity.EXTRA_KEY,
                alarm_app_chosen);
        activity.startActivity(intent);
        // Returning false means the click is not reported as consumed, so the preference may still
        // apply its default handling.
        return false;
    }

}
