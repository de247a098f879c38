package com.mm.mmlocker.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.view.View;

import com.mm.mmlocker.R;

/**
 * The security screen's MIUI item: the same dialog as personalization's, whose button opens
 * MIUI's permission editor.
 */
class SecurityMiuiClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
	final SecuritySettingsActivity activity;

	SecurityMiuiClickListener(SecuritySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.setting_for_miui);
		builder.setView(View.inflate(activity, R.layout.setting_for_miui_view, null));
		builder.setPositiveButton(R.string.goto_setting, this);
		builder.create().show();
		return false;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MiuiGotoSettingClickListener.openPermissionEditor(activity);
		dialog.dismiss();
	}

}
