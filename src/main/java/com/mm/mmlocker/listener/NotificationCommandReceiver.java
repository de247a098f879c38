/*
 * Routes three broadcast commands to a NotificationsListener: reload preferences, cancel one
 * posted notification by package and id, or cancel all notifications. Each action has its own
 * test, so a given intent runs only the matching branch.
 */
package com.mm.mmlocker.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *接收通知设置变化和清除通知的指令
 */
class NotificationCommandReceiver extends BroadcastReceiver {
    final NotificationsListener listener;

    NotificationCommandReceiver(NotificationsListener notificationsListener) {
        super();
        listener = notificationsListener;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("key_notification_preferences_listener")) {
            listener.loadPreferences();
        }
        if(action.equals("key_remove_specify_notification")) {
            int nid = intent.getIntExtra("key_extra_notify_id", 0);
            String targetPackage = intent.getStringExtra("key_extra_pkg_name");
            // Missing extras read as 0 and null, so an intent lacking either one is ignored, and
            // an id of 0 can never be cancelled this way.
            if(nid != 0 && targetPackage != null) {
                listener.cancelPosted(targetPackage, nid);
            }
        }
        if(action.equals("key_remove_all_notification")) {
             listener.cancelAllNotifications();
        }
    }
}
