/*
 * Guards the intruder toggle. Turning it on is accepted only for premium users: it stores
 * enable_intruder as true and enables the error-count preference. For other users it shows the
 * premium dialog, logs an analytics event and refuses the change. Turning it off stores false and
 * disables the error count.
 */
package com.mm.mmlocker.settings;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.analytics.agent.AnalyticsTracker;

class IntruderToggleChangeListener implements Preference.OnPreferenceChangeListener
{
    final IntruderSettingActivity intruderActivity;

    IntruderToggleChangeListener(IntruderSettingActivity activity)
    {
        this.intruderActivity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // newValue is compared as text, so only the string true counts as on.
        if (newValue.toString().equals("true"))
        {
        	// The intruder feature requires premium; otherwise offer the upgrade and refuse the change
        	if (MlockerMainSettingActivity.isPremiumUser(intruderActivity)) {
				intruderActivity.selfiePreference.setChecked(true);
				PreferenceManager.getDefaultSharedPreferences(intruderActivity).edit().putBoolean("enable_intruder", true).commit();
			} else {
				intruderActivity.showPremiumDialog();
				AnalyticsTracker.onEvent(intruderActivity, "prime_dialog_popup");
				return false;
			}
            // This line is reached only on the premium path, because the other branch returns
            // first.
            if (this.intruderActivity.errorCountPreference != null)
            	this.intruderActivity.errorCountPreference.setEnabled(true);
        } else {
        	PreferenceManager.getDefaultSharedPreferences(intruderActivity).edit().putBoolean("enable_intruder", false).commit();
            if (this.intruderActivity.errorCountPreference != null)
            	this.intruderActivity.errorCountPreference.setEnabled(false);
        }
        return true;
    }
}
