/*
 * Click handler for the guard overlay's own view; it removes whatever view DeviceUtils holds as
 * the overlay.
 */
package com.mm.mmlocker.util;

import android.view.View;

class OverlayDismissClickListener implements android.view.View.OnClickListener {

    OverlayDismissClickListener() {
    }

    @Override
    public void onClick(View v) {
        DeviceUtils.windowManager.removeView(DeviceUtils.overlayView);
    }
}
