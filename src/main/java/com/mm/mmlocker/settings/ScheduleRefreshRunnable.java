/*
 * Task that calls LockPrefs.refreshSchedule with the settings activity's application context when
 * run.
 */
package com.mm.mmlocker.settings;

import com.mm.mmlocker.util.LockPrefs;

class ScheduleRefreshRunnable implements Runnable {
	final MlockerMainSettingActivity activity;

	ScheduleRefreshRunnable(MlockerMainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
        LockPrefs.refreshSchedule(activity.getApplicationContext());
    }

}
