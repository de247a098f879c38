/*
 * On any change notification, turns heads-up use off on the status bar. Work is done only on a
 * transition from enabled to disabled: the current heads-up is dismissed, the heads-up view is
 * cleared and the bar is told heads-up is off.
 */
package com.mm.mmlocker.statusbar.phone;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class DisableObserver extends ContentObserver {
    final PhoneStatusBar phoneBar;

    DisableObserver(PhoneStatusBar phoneBar, Handler handler) {
        super(handler);
        this.phoneBar = phoneBar;
    }

    @Override
    public void onChange(boolean selfChange) {
        boolean wasEnabled = phoneBar.useHeadsUp;
        phoneBar.useHeadsUp = false;
        // After the first change leaves the flag false, later changes find it unchanged, so
        // nothing is dismissed or cleared a second time.
        if (wasEnabled != phoneBar.useHeadsUp) {
            if (!phoneBar.useHeadsUp) {
                Log.d("PhoneStatusBar",
                        "dismissing any existing heads up notification on disable event");
                phoneBar.dismissHeadsUp(false);
                phoneBar.headsUpView.clear();
                phoneBar.onHeadsUpDisabled();
            } else {
                phoneBar.onHeadsUpEnabled();
            }
        }
    }
}
