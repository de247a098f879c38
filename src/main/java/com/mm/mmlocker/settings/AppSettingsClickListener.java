/*
 * Opens the system app-details screen for the package com.mm.mmlocker in a new task, then
 * dismisses the activity's dialog.
 */
package com.mm.mmlocker.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AppSettingsClickListener implements View.OnClickListener {
	final MlockerMainSettingActivity activity;

	AppSettingsClickListener(MlockerMainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
        Intent i = new Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.mm.mmlocker"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
        // The dialog is closed after the launch, so it is gone when the user comes back.
        activity.dialogBuilder.dismiss();
    }

}
