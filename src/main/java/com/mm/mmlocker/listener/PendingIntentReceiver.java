/*
 * Fills a NotificationIntentCache from handle-notification-data broadcasts. Each broadcast puts
 * its PendingIntent extra into the cache's map under the notification id, and a later put with the
 * same id replaces the earlier intent.
 */
package com.mm.mmlocker.listener;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**接收通知数据广播，缓存通知的点击事件
 **/
class PendingIntentReceiver extends BroadcastReceiver {
    final NotificationIntentCache cache;

    PendingIntentReceiver(NotificationIntentCache notificationIntentCache) {
        super();
        cache = notificationIntentCache;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("com.mm.mmlockeraction_handle_notification_data")) {
            int nid = intent.getIntExtra("key_notification_nid", 0);
            PendingIntent pendingIntent = (PendingIntent)intent.getParcelableExtra("key_notification_pendingintent");
            // 0 doubles as the missing-id default, so an id of 0 is never cached.
            if(nid != 0 && pendingIntent != null) {
                cache.pendingIntents.put(nid, pendingIntent);
            }
            return;
        }
    }
}
