package com.mm.mmlocker.util;

import android.view.KeyEvent;
import android.view.View;

class OverlayKeyListener implements android.view.View.OnKeyListener {
    OverlayKeyListener() {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        // Action 0 is ACTION_DOWN and key code 4 is Back. The overlay is removed on press, and the
        // event is still reported unhandled.
        if (event.getAction() == 0 && keyCode == 4) {
            DeviceUtils.windowManager.removeView(DeviceUtils.overlayView);
            result = false;
        }
        return result;
    }
}
