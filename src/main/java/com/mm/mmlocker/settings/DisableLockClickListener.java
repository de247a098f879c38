/*
 * Disables the screen lock in the way the stored lock type calls for. For a pattern (2) or PIN (1)
 * lock, it removes the overlay and opens a verification screen for a result, with request code 4
 * or 5, so the activity's result handling finishes the disable. For any other type, it removes the
 * overlay, disables the lock through KeyguardService, stores enable_screen_lock as false and shows
 * a confirmation toast.
 */
package com.mm.mmlocker.settings;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.mm.mmlocker.service.KeyguardService;
import com.mm.mmlocker.util.DisableLockPatternActivity;
import com.mm.mmlocker.util.DisableLockPinActivity;
import com.mm.mmlocker.util.LockPrefs;

class DisableLockClickListener implements View.OnClickListener {
	final MlockerMainSettingActivity activity;

	DisableLockClickListener(MlockerMainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (LockPrefs.getLockType(activity) == 2) { // pattern lock

            // The overlay is removed first, and a failure to remove it is only printed, so the
            // verification screen still opens.
            try {
                if (null != activity.windowManager && null != activity.lockOverlayView) {
                    activity.windowManager.removeView(activity.lockOverlayView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(activity, DisableLockPatternActivity.class);
            activity.startActivityForResult(intent, 4);
        } else if (LockPrefs.getLockType(activity) == 1) { // pin lock
            try {
                if (null != activity.windowManager && null != activity.lockOverlayView) {
                    activity.windowManager.removeView(activity.lockOverlayView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(activity, DisableLockPinActivity.class);
            activity.startActivityForResult(intent, 5);
        } else {
			// Any exception is printed and the steps after it are skipped; for example, if
			// disableLock throws, the stored preference stays true.
			try {
				// Without an overlay or a window manager nothing happens here: the lock stays
				// enabled and no toast appears.
				if (null != activity.windowManager && null != activity.lockOverlayView) {
					activity.windowManager.removeView(activity.lockOverlayView);
					KeyguardService.disableLock(activity);
					PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(
							"enable_screen_lock", false).commit();
					// Keeps the activity's in-memory flag in step with the stored preference.
					activity.lockEnabled = false;
					Toast.makeText(activity, "Successfully Disabled", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
