/*
 * Closes the lock-disable overlay and checks the enable toggle again, which cancels the disable.
 */
package com.mm.mmlocker.settings;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final MlockerMainSettingActivity activity;

	DismissDialogClickListener(MlockerMainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
        try {
            // The toggle is checked again only when there was an overlay to remove; if removeView
            // throws, the toggle stays as it is.
            if (null != activity.windowManager && null != activity.lockOverlayView) {
                activity.windowManager.removeView(activity.lockOverlayView);
                if (null != activity.enableToggle) {
                    activity.enableToggle.setChecked(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
