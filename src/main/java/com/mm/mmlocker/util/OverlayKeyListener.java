package com.mm.mmlocker.util;

import android.view.KeyEvent;
import android.view.View;

class OverlayKeyListener implements android.view.View.OnKeyListener {
    OverlayKeyListener() {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The overlay is removed when Back is pressed, and the event is still reported unhandled.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            DeviceUtils.windowManager.removeView(DeviceUtils.overlayView);
        }
        return false;
    }
}
