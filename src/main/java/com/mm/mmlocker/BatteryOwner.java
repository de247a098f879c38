/*
 * Takes one snapshot of the battery's level and plug state when constructed, and holds the view
 * and the faking flag beside it.
 */
package com.mm.mmlocker;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;

/**
 * What BatteryFaker reads and writes: the battery's real level and plug state when faking began
 * (restored at the end), whether faking goes on, and the view whose context and handler send the
 * fake broadcasts.
 */
class BatteryOwner {
    final View fakeView;
    int batteryLevel;
    int batteryPlugged;
    boolean faking;

    /** Reads the last battery broadcast, which the system keeps (sticky). */
    BatteryOwner(View fakeView) {
        this.fakeView = fakeView;
        // A null receiver registers nothing: the call only returns the sticky battery intent,
        // which is null when none has been sent yet, and then both values stay 0.
        Intent battery = fakeView.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            batteryLevel = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryPlugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        }
    }
}
