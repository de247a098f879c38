/*
 * Handles a click on a preference by showing a single-choice dialog between the system status bar
 * (index 0) and the app's own status bar (index 1). A pick is handled by
 * StatusBarChoiceDialogListener, and Cancel only closes the dialog.
 */
package com.mm.mmlocker.settings;

import android.app.AlertDialog;
import android.preference.Preference;

import com.mm.mmlocker.R;

class StatusBarChoiceClickListener implements Preference.OnPreferenceClickListener {
	final PersonalizationSettingActivity activity;

	StatusBarChoiceClickListener(PersonalizationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder chooseStatusBar = new AlertDialog.Builder(
                activity);
        chooseStatusBar.setTitle(R.string.show_status_bar);
        // Item order must match the indices that StatusBarChoiceDialogListener switches on: 0 for
        // the system bar, 1 for the app's bar.
        final String[] items = new String[] {
                activity.getResources().getString(
                        R.string.show_system_status_bar),
                activity.getResources()
                        .getString(R.string.show_kkm_status_bar) };
        // The preselected item comes from the static statusBarMode, which the dialog listener
        // updates.
        chooseStatusBar.setSingleChoiceItems(items,
                PersonalizationSettingActivity.statusBarMode,
                new StatusBarChoiceDialogListener(this));
        chooseStatusBar.setNegativeButton(R.string.cancel,
                new DialogCancelListener(this));
        AlertDialog chooseStatusBarAlert = chooseStatusBar
                .create();
        chooseStatusBarAlert.show();
        // Returns false, so the click is not reported as consumed.
        return false;
    }

}
