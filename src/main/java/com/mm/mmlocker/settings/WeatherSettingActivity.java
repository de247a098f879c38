/*
 * Weather settings screen, built from an XML preference resource and shown fullscreen. The enable
 * checkbox decides whether the weather setting preference can be used. On every resume, the
 * checkbox state is copied into is_enable_weather in the default preferences. When the window
 * regains focus, the weather setting summary is refreshed from the stored location.
 */
package com.mm.mmlocker.settings;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;

public class WeatherSettingActivity extends PreferenceActivity {

	private CheckBoxPreference enableWeatherPref;
	Preference weatherSettingPref;
	View headerView;
	View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pre_weather_settings);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setupActionBar();
		setupPreferences();
	}

	private void setupPreferences() {
		enableWeatherPref = (CheckBoxPreference) findPreference("enable_weather");
		enableWeatherPref.setOnPreferenceChangeListener(new WeatherEnableChangeListener(this));
		weatherSettingPref = findPreference("weather_setting");
		// Sets the initial enabled state from the saved checkbox. Later toggles go through
		// WeatherEnableChangeListener.
		if (enableWeatherPref.isChecked()) {
			if (weatherSettingPref != null)
				weatherSettingPref.setEnabled(true);
		} else {
			if (weatherSettingPref != null)
				weatherSettingPref.setEnabled(false);
		}
		if (weatherSettingPref != null) {
			weatherSettingPref.setOnPreferenceClickListener(new WeatherSettingClickListener(this));
		}
	}

	private void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.weather_title);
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
		// Up finishes the screen, but the item is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("WeatherSettingActivity");
		AnalyticsTracker.onResume(this);

		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Writing on every resume keeps is_enable_weather equal to the checkbox state as of the
		// latest resume. commit saves the value synchronously.
		if (enableWeatherPref.isChecked()) {
			defaultSharedPreferences.edit().putBoolean("is_enable_weather", true).commit();
		} else {
			defaultSharedPreferences.edit().putBoolean("is_enable_weather", false).commit();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus returns after dialogs and other activities close, so a location chosen there
		// appears without recreating the screen.
		if (hasFocus) {
			if (weatherSettingPref != null) {
				// A missing location gives null, which clears the summary.
				String summary = PreferenceManager.getDefaultSharedPreferences(this).getString("weather_location", null);
				weatherSettingPref.setSummary(summary);

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("WeatherSettingActivity");
		AnalyticsTracker.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the view references when the activity is destroyed.
		this.headerView = null;
		this.footerView = null;
	}
}
