/*
 * Full-screen preference screen for about and help. It loads the preference layout, reads this
 * package's version name and code, and sets up the action bar. It then wires the rate, share and
 * feedback click listeners and shows the version. The version must be read before
 * setupPreferences, which puts it in the summary. Resume and pause report the page to
 * AnalyticsTracker under its class name.
 */
package com.mm.mmlocker.settings;

import android.app.ActionBar;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.view.WindowManager;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;

public class AboutHelpSettingsActivity extends PreferenceActivity {

    private PackageManager packageManager;
    /**
     * These stay null and 0 if the package lookup fails, and the summary then reads "null(0)".
     */
    private String versionName;
    private int versionCode;
    private Preference versionPreference;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pre_about_help_settings);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setupActionBar();
        setupPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onPageStart("AboutHelpSettingsActivity");
        AnalyticsTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onPageEnd("AboutHelpSettingsActivity");
        AnalyticsTracker.onPause(this);
    }

    private void setupPreferences() {
        findPreference("pref_rate").setOnPreferenceClickListener(new AboutRateClickListener(this));
        findPreference("pref_share").setOnPreferenceClickListener(new AboutHelpClickListener(this));
        findPreference("pref_feedback").setOnPreferenceClickListener(new AboutFeedbackClickListener(this));
        versionPreference = findPreference("pref_version");
        // For example, version name 2.1 with code 21 gives the summary "2.1(21)".
        versionPreference.setSummary(versionName + "(" + versionCode + ")");
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the window has no action bar, and the styling is then
        // skipped.
        if (actionBar != null) {
            actionBar.setTitle(R.string.pre_about_help_title);
            actionBar.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.preference_title_bg));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the up arrow, finishes the activity; the item is still passed on to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
