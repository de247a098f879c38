/*
 * Lazily creates one shared PhoneStatusBar and collapses its panels on dismiss.
 */
package com.mm.mmlocker.statusbar;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import com.mm.mmlocker.statusbar.phone.PhoneStatusBar;

public class StatusBarController {

    private PhoneStatusBar phoneStatusBar;
    private IBinder token = new Binder();
    private Context context;

    public StatusBarController(Context context) {
        this.context = context;
    }


    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized PhoneStatusBar getPhoneStatusBar() {
        if (phoneStatusBar == null)
            phoneStatusBar = new PhoneStatusBar();
        return phoneStatusBar;
    }


    public void onDismiss(int flag) {
        // Does nothing until getPhoneStatusBar has created the bar.
        if (phoneStatusBar != null) {
            phoneStatusBar.collapsePanels(0, true);
        }
    }

}
