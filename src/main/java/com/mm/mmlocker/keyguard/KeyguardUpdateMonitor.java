/*
 * Keeps one monitor per application context together with a list of callbacks. The first
 * registration registers a broadcast receiver and an observer on the auto-rotation setting, and
 * removing the last callback unregisters both. Every broadcast or setting change goes through
 * postUpdate, which folds pending updates into one DispatchRunnable posted on the main looper;
 * that runnable calls onUpdate on every callback. The call carries no detail of what changed, so
 * each callback reads the states it needs itself.
 */
package com.mm.mmlocker.keyguard;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * Watches the device states the lock screen shows (Wi-Fi, mobile data, Bluetooth, ringer,
 * airplane mode, auto-rotation) and tells its callbacks on the main thread when one changes. It
 * watches only while at least one callback is registered.
 */
public class KeyguardUpdateMonitor {
    private static KeyguardUpdateMonitor instance;

    private final Context context;
    /**
     * Because this handler is on the main looper, dispatch and the rotation observer's onChange
     * always run on the main thread, whatever thread a change arrives on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<KeyguardUpdateCallback> callbacks = new ArrayList<KeyguardUpdateCallback>();
    private final BroadcastReceiver receiver = new StateReceiver();
    private final ContentObserver rotationObserver = new RotationObserver(handler);
    private final Runnable dispatch = new DispatchRunnable();
    /**
     * True while the receiver and the observer are registered; it keeps them from being registered
     * twice or unregistered when they are not registered.
     */
    private boolean watching;

    private KeyguardUpdateMonitor(Context context) {
        this.context = context;
    }

    /** One monitor for the application context. */
    public static synchronized KeyguardUpdateMonitor getInstance(Context context) {
        // Keying on the application context means callers passing an activity share the one
        // monitor, while a different application context replaces the instance.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new KeyguardUpdateMonitor(app);
        }
        return instance;
    }

    /** Main thread only. Registering the same callback twice keeps one. */
    public void registerCallback(KeyguardUpdateCallback callback) {
        // Duplicate registrations are dropped here, so one callback gets exactly one onUpdate per
        // dispatch.
        if (callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        if (!watching) {
            watching = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            context.registerReceiver(receiver, filter);
            context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
        }
    }

    public void unregisterCallback(KeyguardUpdateCallback callback) {
        callbacks.remove(callback);
        // The watching check prevents unregistering a receiver that was never registered, for
        // example when removing a callback from an empty list.
        if (callbacks.isEmpty() && watching) {
            watching = false;
            context.unregisterReceiver(receiver);
            context.getContentResolver().unregisterContentObserver(rotationObserver);
        }
    }

    /** Several changes in a row give one update. */
    void postUpdate() {
        // Removing the queued dispatch before posting it again means a burst such as a Wi-Fi state
        // change and a network state change arriving together yields a single round of onUpdate
        // calls.
        handler.removeCallbacks(dispatch);
        handler.post(dispatch);
    }

    private class DispatchRunnable implements Runnable {
        @Override
        public void run() {
            // A copy, so a callback may unregister itself while being told.
            for (KeyguardUpdateCallback callback : new ArrayList<KeyguardUpdateCallback>(callbacks)) {
                callback.onUpdate();
            }
        }
    }

    private class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            postUpdate();
        }
    }

    private class RotationObserver extends ContentObserver {
        RotationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            postUpdate();
        }
    }
}
