package com.mm.mmlocker.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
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
		openPermissionEditor(owner.activity);
		dialog.dismiss();
	}

	static void openPermissionEditor(Context context) {
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		intent.putExtra("extra_pkgname", context.getPackageName());
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + context.getPackageName())));
		}
	}

}
