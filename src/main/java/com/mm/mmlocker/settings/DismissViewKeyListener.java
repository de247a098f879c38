/*
 * Does on a Back press what DismissViewClickListener does on a click: removes the given overlay
 * view from the activity's window manager and prints any removal error.
 */
package com.mm.mmlocker.settings;

import android.view.KeyEvent;
import android.view.View;

class DismissViewKeyListener implements View.OnKeyListener {
	final NotificationSettingActivity activity;
	private final View overlayView;

	DismissViewKeyListener(final NotificationSettingActivity activity, final View overlayView) {
		this.activity = activity;
		this.overlayView = overlayView;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Key-up events and other keys pass through untouched.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (null != activity.windowManager && null != overlayView) {
                    activity.windowManager.removeView(overlayView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Always returns false, so the key event is never marked consumed, even after the overlay
        // is removed.
        return false;
    }

}
