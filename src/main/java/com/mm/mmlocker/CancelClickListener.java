/*
 * Closes the choosing activity when clicked, without saving any selection.
 */
package com.mm.mmlocker;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ChoseAppActivity activity;

	CancelClickListener(ChoseAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
