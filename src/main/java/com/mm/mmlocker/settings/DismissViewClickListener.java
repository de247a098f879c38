/*
 * Removes a given overlay view through the notification settings activity's window manager. A null
 * view or manager makes it do nothing, and errors during removal are only printed.
 */
package com.mm.mmlocker.settings;

import android.view.View;

class DismissViewClickListener implements View.OnClickListener {
	final NotificationSettingActivity activity;
	private final View overlayView;

	DismissViewClickListener(final NotificationSettingActivity activity, final View overlayView) {
		this.activity = activity;
		this.overlayView = overlayView;
	}

	@Override
	public void onClick(View view) {
        try {
            if (null != activity.windowManager && null != overlayView) {
                activity.windowManager.removeView(overlayView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
