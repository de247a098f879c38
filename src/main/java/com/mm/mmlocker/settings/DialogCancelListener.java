/*
 * Handles the negative button of the status bar choice dialog by dismissing it, leaving the stored
 * choice unchanged.
 */
package com.mm.mmlocker.settings;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final StatusBarChoiceClickListener owner;

	DialogCancelListener(StatusBarChoiceClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
