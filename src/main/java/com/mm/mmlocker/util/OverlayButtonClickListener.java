/*
 * Click handler for the guard overlay's settings button; it only removes the current overlay view
 * from the window manager.
 */
package com.mm.mmlocker.util;

import android.view.View;

class OverlayButtonClickListener implements android.view.View.OnClickListener {

    OverlayButtonClickListener() {
    }

    @Override
    public void onClick(View v) {
        DeviceUtils.windowManager.removeView(DeviceUtils.overlayView);
    }
}
