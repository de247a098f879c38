/*
 * Fires on the Timer's thread and only sends message 1 to the panel's main-looper handler, which
 * does the view work.
 */
package com.mm.mmlocker.weather;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final SettingsPanel settings;

    TimeoutTask(SettingsPanel panel) {
        super();
        settings = panel;
    }

    @Override
    public void run() {
        settings.handler.sendEmptyMessage(1);
    }
}
