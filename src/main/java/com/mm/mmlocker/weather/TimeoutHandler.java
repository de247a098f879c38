/*
 * Handles the auto-locate failure on the main thread: any message, whatever its what, stops
 * pending locating work and shows a long toast asking the user to set a location by hand.
 */
package com.mm.mmlocker.weather;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class TimeoutHandler extends Handler {
    final SettingsPanel settings;

    TimeoutHandler(SettingsPanel panel, Looper looper) {
        super(looper);
        settings = panel;
    }

    @Override
    public void handleMessage(Message message) {
        settings.cancelPending();
        Toast.makeText(settings.widget.context, "Can not auto get location, please click \"Change location\" to set", Toast.LENGTH_LONG).show();
    }
}
