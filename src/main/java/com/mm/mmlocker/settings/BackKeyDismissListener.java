/*
 * Handles keys on the lock-disable overlay: a Back press removes the overlay window and checks the
 * enable toggle again, which cancels the attempted disable.
 */
package com.mm.mmlocker.settings;

import android.view.KeyEvent;
import android.view.View;

class BackKeyDismissListener implements View.OnKeyListener {
	final MlockerMainSettingActivity activity;

	BackKeyDismissListener(MlockerMainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so one press acts once rather than again on key up.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (null != activity.windowManager && null != activity.lockOverlayView) {
                    activity.windowManager.removeView(activity.lockOverlayView);
                }
                if (null != activity.enableToggle) {
                    activity.enableToggle.setChecked(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns false, so the event is not consumed and other handlers still see it.
        return false;
    }

}
