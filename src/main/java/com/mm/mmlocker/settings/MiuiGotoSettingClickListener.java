/*
 * Button listener for the MIUI dialog. It opens MIUI's permission editor for this app's package
 * and falls back to the standard app-details screen when no activity handles that action.
 */
package com.mm.mmlocker.settings;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The MIUI dialog's button: opens MIUI's permission editor for this app, or the system's app
 * details where there is no such editor.
 */
class MiuiGotoSettingClickListener implements DialogInterface.OnClickListener {
	final MiuiSettingClickListener owner;

	MiuiGotoSettingClickListener(MiuiSettingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		// The extra names this app's package, so the editor opens on its entry.
		intent.putExtra("extra_pkgname", owner.activity.getPackageName());
		try {
			owner.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The "package:" URI names this app for the system app-details screen.
			owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + owner.activity.getPackageName())));
		}
		// The dialog is dismissed whichever screen opened.
		dialog.dismiss();
	}

}
