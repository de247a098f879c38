/*
 * Security settings screen, built from an XML preference resource. onCreate attaches click
 * listeners to the password view, alarm app and device-specific preferences. onResume enables the
 * device-specific preference only when the build display or manufacturer check matches, then
 * starts analytics page tracking, which onPause ends.
 */
package com.mm.mmlocker.settings;

import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;

import java.util.Locale;

public class SecuritySettingsActivity extends PreferenceActivity {

	private Preference passwordViewPref;
	private Preference miuiPref;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// context is set before super.onCreate, so it is available during setup; it refers to this
		// activity.
		context = this;
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(com.mm.mmlocker.R.xml.pre_security_settings);
		setupActionBar();
		setupPreferences();
	}

	private void setupPreferences() {
		passwordViewPref = findPreference("enable_password_view");
		// Only the password view preference is null-checked. The alarm app and device-specific
		// preferences must exist in the resource.
		if (passwordViewPref != null) {
			passwordViewPref.setOnPreferenceClickListener(new PasswordViewClickListener(this));
		}
		final Preference alarmAppPref = findPreference("alarm_app_chose");
		alarmAppPref.setOnPreferenceClickListener(new AlarmAppChooserClickListener(this));
		miuiPref = findPreference("setting_for_miui");
		miuiPref.setOnPreferenceClickListener(new MiuiSettingClickListener(this));
	}

	private void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.pre_security_title);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.preference_title_bg));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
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
		// Up finishes the activity, but the item is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MIUI-specific setting is only usable on MIUI / Xiaomi devices
		if (Build.DISPLAY.toUpperCase(Locale.getDefault()).contains("MIUI") || Build.MANUFACTURER.toUpperCase(Locale.getDefault()).contains("XIAOMI")) {
			if (miuiPref != null)
				miuiPref.setEnabled(true);

		} else {
			if (miuiPref != null)
				miuiPref.setEnabled(false);

		}
		// Analytics page start runs after the enable check, and onPause ends the page in the
		// reverse order.
		AnalyticsTracker.onPageStart("SecuritySettingsActivity");
		AnalyticsTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("SecuritySettingsActivity");
		AnalyticsTracker.onPause(this);
	}
}
