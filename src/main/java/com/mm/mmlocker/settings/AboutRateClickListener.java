/*
 * Preference click handler for the about screen. It opens the store page for this app's own
 * package name and returns true, so the click counts as handled.
 */
package com.mm.mmlocker.settings;

import android.preference.Preference;

import com.mm.mmlocker.util.DeviceUtils;

class AboutRateClickListener implements Preference.OnPreferenceClickListener
{
    final AboutHelpSettingsActivity aboutActivity;

    AboutRateClickListener(AboutHelpSettingsActivity activity)
    {
        this.aboutActivity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        DeviceUtils.openPlayStore(this.aboutActivity, this.aboutActivity.getPackageName());
        return true;
    }
}
