/*
 * Mirrors the bind state of a NotificationsListener into its serviceBound flag. The flag is set to
 * true when the bound service connects and false when the connection drops; the binder itself is
 * ignored.
 */
package com.mm.mmlocker.listener;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ListenerServiceConnection implements ServiceConnection {
    final NotificationsListener listener;

    ListenerServiceConnection(NotificationsListener notificationsListener) {
        listener = notificationsListener;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        listener.serviceBound = true;
    }

    public void onServiceDisconnected(ComponentName componentName) {
        listener.serviceBound = false;
    }
}
