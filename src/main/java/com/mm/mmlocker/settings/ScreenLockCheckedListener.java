/*
 * Responds to the screen-lock toggle. Checking it enables the lock and records that; unchecking it
 * shows the lock-disable overlay instead of turning the lock off directly.
 */
package com.mm.mmlocker.settings;

import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.CompoundButton;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.service.KeyguardService;

class ScreenLockCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MlockerMainSettingActivity activity;

	ScreenLockCheckedListener(MlockerMainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton chkBox, boolean checked) {
        if (checked) {

            try {

                KeyguardService.enableLock(activity);

            } catch (Exception exception) {
                Log.i("mlocker", exception.getMessage());

            } finally {
                // This runs in finally, so the preference, the in-memory flag and the analytics
                // event are updated even if enableLock throws.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putBoolean("enable_screen_lock", true).commit();
                activity.lockEnabled = true;

                AnalyticsTracker.onEvent(activity, "click_enable_mlocker");
            }

        } else {
            // No preference is changed here; the overlay's handlers either check the toggle again
            // or carry out the disable.
            activity.showLockOverlay();
        }
    }

}
