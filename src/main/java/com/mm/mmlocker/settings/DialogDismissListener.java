/*
 * Handles a dialog button by closing the dialog it belongs to; it changes no setting or state.
 */
package com.mm.mmlocker.settings;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final MlockerMainSettingActivity activity;

	DialogDismissListener(MlockerMainSettingActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
