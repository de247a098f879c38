/*
 * Content observer that re-reads the global device-provisioned setting on each change and passes
 * it on to the status bar.
 */
package com.mm.mmlocker.statusbar;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class SettingsObserver
        extends ContentObserver
{
    final NotificationStatusBar statusBar;

    SettingsObserver(NotificationStatusBar statusBar, Handler handler)
    {
        super(handler);
        this.statusBar = statusBar;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        boolean provisioned = false;
        // A missing setting reads as 0, which counts as not provisioned.
        if (Settings.Global.getInt(this.statusBar.context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) != 0)
        {
            provisioned = true;
        }
        // onDeviceProvisionedChanged fires only when the value actually flips; repeated
        // notifications with the same value skip it.
        if (provisioned != this.statusBar.deviceProvisioned)
        {
            this.statusBar.deviceProvisioned = provisioned;
            this.statusBar.onDeviceProvisionedChanged();
        }
        // updateProvisionedState runs on every change, whether or not the value flipped.
        this.statusBar.updateProvisionedState();
    }
}
