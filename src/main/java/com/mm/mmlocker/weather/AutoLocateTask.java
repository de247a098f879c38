/*
 * Runnable that calls SettingsPanel.autoLocate when run, so the panel can post locating to a
 * Handler instead of running it inside a click.
 */
package com.mm.mmlocker.weather;

class AutoLocateTask implements Runnable {
    final SettingsPanel settings;

    AutoLocateTask(SettingsPanel panel) {
        settings = panel;
    }

    @Override
    public void run() {
        settings.autoLocate();
    }
}
