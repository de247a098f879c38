/*
 * Tracks whether the accessibility service holds its KeyguardService binding by writing the
 * service's serviceBound flag, which onDestroy checks before calling unbindService.
 */
package com.mm.mmlocker.listener;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AccServiceConnection implements ServiceConnection {
    final NotificationsListenerAcc service;

    AccServiceConnection(NotificationsListenerAcc s) {
        service = s;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        service.serviceBound = true;
    }

    public void onServiceDisconnected(ComponentName name) {
        service.serviceBound = false;
    }
}
