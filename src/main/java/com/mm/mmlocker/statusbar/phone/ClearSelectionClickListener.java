/*
 * Sends a click on to the status bar's onClearClick, passing null in place of the clicked view.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener
{
	final PhoneStatusBar statusBar;

	ClearSelectionClickListener(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void onClick(View v)
	{
		this.statusBar.onClearClick(null);
	}
}
