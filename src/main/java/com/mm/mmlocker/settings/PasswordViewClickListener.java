/*
 * Click listener for the lock type item. It reads the stored lock type from LockPrefs and opens
 * the matching check screen, or the pattern choice when neither check applies.
 */
package com.mm.mmlocker.settings;

import android.content.Intent;
import android.preference.Preference;

import com.mm.mmlocker.ChoosePatternActivity;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.UnlockPatternActivity;
import com.mm.mmlocker.util.UnlockPinActivity;

/**
 * The lock type item. With a pattern or PIN set, its check comes first (the check screen then
 * opens the lock-type choice); with none, the choice opens at once.
 */
class PasswordViewClickListener implements Preference.OnPreferenceClickListener {
	final SecuritySettingsActivity activity;

	PasswordViewClickListener(SecuritySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		int lockType = LockPrefs.getLockType(activity);
		Intent intent;
		// Type 2 opens the pattern check, type 1 the PIN check, and any other value the choice
		// screen directly.
		if (lockType == 2) {
			intent = new Intent(activity, UnlockPatternActivity.class);
		} else if (lockType == 1) {
			intent = new Intent(activity, UnlockPinActivity.class);
		} else {
			intent = new Intent(activity, ChoosePatternActivity.class);
		}
		activity.startActivity(intent);
		return true;
	}

}
