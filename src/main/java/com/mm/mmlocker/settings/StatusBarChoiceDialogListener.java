/*
 * Handles a pick in the status bar dialog. It stores the choice as two opposite booleans in the
 * default shared preferences, then updates the preference summary and the static statusBarMode.
 * Finally it dismisses the dialog.
 */
package com.mm.mmlocker.settings;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.mm.mmlocker.R;
import com.mm.mmlocker.util.DeviceUtils;

class StatusBarChoiceDialogListener implements DialogInterface.OnClickListener {
	final StatusBarChoiceClickListener owner;

	StatusBarChoiceDialogListener(StatusBarChoiceClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // which is the index of the clicked item: 0 is the system bar, 1 is the app's bar, and any
        // other value only dismisses the dialog.
        switch (which) {
            case 0:
                // Both keys are always written, so exactly one of them is true after either
                // choice.
                PreferenceManager.getDefaultSharedPreferences(owner.activity).edit()
                        .putBoolean(DeviceUtils.sysStatusBarKey, true).commit();
                PreferenceManager.getDefaultSharedPreferences(owner.activity).edit()
                        .putBoolean(DeviceUtils.kkmStatusBarKey, false).commit();
                // The summary uses the same string resource as the dialog item, so it reads
                // exactly like the choice.
                owner.activity.statusBarPref
                        .setSummary(R.string.show_system_status_bar);
                // Stored statically so the next dialog opens with this item preselected.
                PersonalizationSettingActivity.statusBarMode = 0;
                break;
            case 1:
                PreferenceManager.getDefaultSharedPreferences(owner.activity)
                        .edit().putBoolean(DeviceUtils.kkmStatusBarKey, true)
                        .commit();
                PreferenceManager.getDefaultSharedPreferences(owner.activity).edit()
                        .putBoolean(DeviceUtils.sysStatusBarKey, false).commit();
                owner.activity.statusBarPref
                        .setSummary(R.string.show_kkm_status_bar);
                PersonalizationSettingActivity.statusBarMode = 1;
                break;
        }
        dialog.dismiss();
    }

}
