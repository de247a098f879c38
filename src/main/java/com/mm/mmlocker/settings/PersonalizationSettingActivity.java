/*
 * Personalization settings screen, built from an XML preference resource and shown fullscreen with
 * an up button. onCreate attaches a listener to each preference. Each list preference shows its
 * current entry as the summary, found by using the stored value as an index into a string array.
 * onResume refreshes the values that can change while the screen is away: the enabled state of the
 * device-specific preference, the status bar summary and the shared statusBarMode.
 */
package com.mm.mmlocker.settings;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.WindowManager;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.util.DeviceUtils;

import java.util.Locale;

public class PersonalizationSettingActivity extends PreferenceActivity {

	private Preference miuiPref;
	private EditTextPreference todoNotePref;
	/**
	 * Static, so all instances share one value. onResume sets it to 1 when the custom status bar
	 * flag is on and to 0 otherwise.
	 */
	static int statusBarMode = 0;
	Preference statusBarPref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.personalization_setting);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setupActionBar();
		setupPreferences();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// Up finishes the screen, but the item still goes to the superclass, and its return value
		// is passed back.
		return super.onOptionsItemSelected(item);
	}

	private void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.section_personalization_title);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.preference_title_bg));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	private void setupPreferences() {

		miuiPref = findPreference("setting_for_miui");
		miuiPref.setOnPreferenceClickListener(new MiuiSettingClickListener(this));

		todoNotePref = (EditTextPreference) findPreference("pre_todo_note");
		todoNotePref.setOnPreferenceChangeListener(new AlwaysAcceptChangeListener(this));

		ListPreference unlockAnimPref = (ListPreference) findPreference("pre_unlock_anim");
		if (unlockAnimPref != null) {
			// The stored value must be a numeric string within the bounds of the entries array.
			// For example, a stored value of 2 shows the third entry as the summary.
			int value = Integer.parseInt(unlockAnimPref.getValue());
			String[] animName = getResources().getStringArray(R.array.unlock_anim_entries);
			unlockAnimPref.setSummary(animName[value]);
			// The listener gets this preference and the same array id, so later changes can be
			// summarised the same way.
			unlockAnimPref.setOnPreferenceChangeListener(new AnimSummaryChangeListener(this, unlockAnimPref, R.array.unlock_anim_entries));
		}

		statusBarPref = findPreference("status_bar_control");
		statusBarPref.setOnPreferenceClickListener(new StatusBarChoiceClickListener(this));

		Preference alarmAppPref = findPreference("alarm_app_chose");
		alarmAppPref.setOnPreferenceClickListener(new AlarmAppChooserClickListener(this));

		ListPreference screenTimeout = (ListPreference) findPreference("pre_screen_timeout");
		if (screenTimeout != null) {
			// Uses the same index lookup as the unlock animation, over the timeout entries.
			int value = Integer.parseInt(screenTimeout.getValue());
			String[] timeoutNames = getResources().getStringArray(R.array.lockscreen_timeout_entries);
			screenTimeout.setSummary(timeoutNames[value]);
			screenTimeout.setOnPreferenceChangeListener(new AnimSummaryChangeListener(this, screenTimeout, R.array.lockscreen_timeout_entries));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("PersonalizationSettingActivity");
		AnalyticsTracker.onResume(this);

		// The MIUI-specific setting is only usable on MIUI / Xiaomi devices
		if (Build.DISPLAY.toUpperCase(Locale.getDefault()).contains("MIUI") || Build.MANUFACTURER.toUpperCase(Locale.getDefault()).contains("XIAOMI")) {
			if (miuiPref != null)
				miuiPref.setEnabled(true);
		} else {
			if (miuiPref != null)
				miuiPref.setEnabled(false);
		}

		// This is read on every resume, so a status bar choice made elsewhere shows when the
		// screen returns. The flag defaults to false, which gives the system status bar summary
		// and mode 0.
		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		final boolean kkmBar = defaultSharedPreferences.getBoolean(DeviceUtils.kkmStatusBarKey, false);
		if (kkmBar) {
			statusBarPref.setSummary(R.string.show_kkm_status_bar);
			statusBarMode = 1;
		} else {
			statusBarPref.setSummary(R.string.show_system_status_bar);
			statusBarMode = 0;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("PersonalizationSettingActivity");
		AnalyticsTracker.onPause(this);
	}
}
