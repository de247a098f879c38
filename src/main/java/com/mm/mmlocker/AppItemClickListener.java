/*
 * Forwards each item click from an adapter view to the choosing activity's ItemClick, logging it
 * first and passing only the clicked row view, not its position or id.
 */
package com.mm.mmlocker;

import android.view.View;
import android.widget.AdapterView;

import com.mm.mmlocker.util.LogUtils;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final ChoseAppActivity activity;

	AppItemClickListener(ChoseAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		LogUtils.log("OnItemClickListener");
		activity.ItemClick(view);
	}
}
