/*
 * Does nothing until the activity reports it is ready; then, in choose mode 1 with an item
 * checked, it saves that item's package name under key_app_package_name in private preferences
 * with a synchronous commit, and closes the activity.
 */
package com.mm.mmlocker;

import android.content.Context;
import android.util.Log;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final ChoseAppActivity activity;

	ConfirmClickListener(ChoseAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.isReady) {
			String pkgName;
			if (this.activity.chooseMode == 1 && this.activity.checkedItem != null) {
				pkgName = this.activity.checkedItem.packageName;
				Log.i("pkgName", String.valueOf(pkgName));
				this.activity 
				.getSharedPreferences("sp_m_locker", Context.MODE_PRIVATE)
				.edit().putString("key_app_package_name", pkgName)
						.commit();
			}
			this.activity.finish();
		}
	}
}
