/*
 * Keeps a sticky background service alive whose only job is a watchdog on the main thread.
 * onCreate schedules the first look after 10 seconds, and onDestroy cancels whatever look is still
 * pending.
 */
package com.mm.mmlocker.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Keeps the lock service running: its watchdog (ServiceWatchdog) looks every 10 s and starts the
 * lock service when it is not running. KeyguardService.stopKeyguard stops it first.
 */
public class ObserveService extends Service {
    /** The watchdog found the lock service running at its last look. */
    boolean keyguardRunning;
    /**
     * The handler posts to the main looper, so the watchdog runs on the same thread as this
     * service's lifecycle callbacks.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable watchdog = new ServiceWatchdog(this);

    @Override
    public void onCreate() {
        super.onCreate();
        handler.postDelayed(watchdog, 10 * 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and recreation
        // schedules the watchdog again through onCreate.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Removing the pending watchdog keeps it from firing after the service is gone.
        handler.removeCallbacks(watchdog);
        super.onDestroy();
    }
}
