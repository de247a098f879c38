package com.mm.mmlocker.statusbar;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class SettingsObserver
        extends ContentObserver
{
    final NotificationStatusBar statusBar;

    SettingsObserver(NotificationStatusBar paramNotificationStatusBar, Handler paramHandler)
    {
        super(paramHandler);
        this.statusBar = paramNotificationStatusBar;
    }

    /**
     * Reads Settings.Global device_provisioned, which defaults to 0 when unset.
     * onDeviceProvisionedChanged fires only on a real flip, while updateProvisionedState runs on
     * every change notice.
     */
    @Override
    public void onChange(boolean paramBoolean)
    {
        boolean bool1 = false;
        if (Settings.Global.getInt(this.statusBar.context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) != 0)
        {
            bool1 = true;
        }
        if (bool1 != this.statusBar.deviceProvisioned)
        {
            // The new value is stored before the callback so onDeviceProvisionedChanged can read
            // it.
            this.statusBar.deviceProvisioned = bool1;
            this.statusBar.onDeviceProvisionedChanged();
        }
        this.statusBar.updateProvisionedState();
    }
}
