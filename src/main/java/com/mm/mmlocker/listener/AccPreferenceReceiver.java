/*
 * Broadcast receiver that makes the accessibility service re-read its settings when the
 * preferences-changed action arrives; the service registers it in initialize and unregisters it in
 * onDestroy.
 */
package com.mm.mmlocker.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**接收通知设置变化的广播
 **/
class AccPreferenceReceiver extends BroadcastReceiver {
    final NotificationsListenerAcc service;
    AccPreferenceReceiver(NotificationsListenerAcc s){
        super();
        service = s;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("key_notification_preferences_listener")){
            service.loadPreferences();
        }
    }
}
