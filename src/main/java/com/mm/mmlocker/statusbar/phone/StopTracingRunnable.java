/*
 * Stops Android method tracing, logs it, then notifies the status bar, so the bar's callback runs
 * only after the trace has stopped.
 */
package com.mm.mmlocker.statusbar.phone;

import android.os.Debug;
import android.util.Log;

class StopTracingRunnable implements Runnable {
    final PhoneStatusBar phoneBar;

    StopTracingRunnable(PhoneStatusBar phoneBar) {
        this.phoneBar = phoneBar;
    }

    @Override
    public void run() {
        Debug.stopMethodTracing();
        Log.d("PhoneStatusBar", "stopTracing");
        phoneBar.onTracingStopped();
    }
}
