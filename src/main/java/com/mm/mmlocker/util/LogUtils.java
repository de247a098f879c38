/*
 * Sends debug-level messages to the Android log, all under one fixed tag.
 */
package com.mm.mmlocker.util;

import android.util.Log;

/**
 * Debug log of the app, under one tag.
 */
public final class LogUtils {
    private static final String TAG = "MMLocker";

    private LogUtils() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
