/*
 * Handles a click on a preference by showing a dialog built from the MIUI setup layout, with a
 * button handled by MiuiGotoSettingClickListener.
 */
package com.mm.mmlocker.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;
import android.view.View;

import com.mm.mmlocker.R;

class MiuiSettingClickListener implements Preference.OnPreferenceClickListener {
	final Activity activity;

	MiuiSettingClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.setting_for_miui);
        View miuiMessageView = View.inflate(activity, R.layout.setting_for_miui_view, null);

        builder.setView(miuiMessageView);
        builder.setPositiveButton(R.string.goto_setting,
                new MiuiGotoSettingClickListener(this));
        AlertDialog miuiAlertDialog = builder.create();
        miuiAlertDialog.show();
        // Returns false, so the click is not reported as consumed.
        return false;
    }

}
