/*
 * Copies focus into the selected state, so a view is selected exactly while it has focus.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.View;

class SelectedOnFocusListener implements View.OnFocusChangeListener
{
	final PhoneStatusBar statusBar;

	SelectedOnFocusListener(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		v.setSelected(hasFocus);
	}
}
