/*
 * Memory callbacks that log each low-memory or trim event and request a garbage collection;
 * configuration changes are ignored.
 */
package com.mm.mmlocker.statusbar.phone;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.mm.mmlocker.util.LogUtils;

/**
 * 用户自定义内存回收回调
 */

class LockMemoryCallbacks implements ComponentCallbacks2 {
    final LockWindowController owner;

    LockMemoryCallbacks(LockWindowController owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        LogUtils.log("onLowMemory");
        System.gc();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtils.log("onTrimMemory:" + level);
        // Trim levels are ordered numerically, so RUNNING_LOW, RUNNING_CRITICAL and every level
        // from UI_HIDDEN up trigger a collection, while RUNNING_MODERATE only logs.
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            System.gc();
        }
    }
}
