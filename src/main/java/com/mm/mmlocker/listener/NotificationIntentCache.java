/*
 * Holds the click PendingIntent of each notification, keyed by notification id. Entries arrive
 * only through the PendingIntentReceiver registered at construction, which writes straight into
 * pendingIntents. getPendingIntent reads entries and removeEntries drops them. release clears the
 * map, unregisters the receiver and drops the shared instance, so the next getInstance builds and
 * registers a fresh cache.
 */
package com.mm.mmlocker.listener;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 缓存通知的点击事件PendingIntent
 */
public class NotificationIntentCache {
    private Context context;
    private BroadcastReceiver receiver;
    SparseArray pendingIntents;
    private static NotificationIntentCache instance;

    public NotificationIntentCache(Context context) {
        pendingIntents = null;
        receiver = null;
        init(context);
    }

    /**
     * Lazily creates the shared cache. The context from the first call is kept, and later
     * arguments are ignored until release resets the instance.
     */
    public static NotificationIntentCache getInstance(Context context) {
        if(instance == null) {
            instance = new NotificationIntentCache(context);
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        pendingIntents = new SparseArray();
        registerReceiver();
    }

    public void registerReceiver() {
        receiver = new PendingIntentReceiver(this);
        IntentFilter filter = new IntentFilter("com.mm.mmlockeraction_handle_notification_data");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void removeEntries(ArrayList entries) {
        // A null list or a non-Integer element ends the loop through the catch. Ids removed before
        // that point stay removed, and the rest stay cached. Removing an id that is not present
        // does nothing.
        try {
            Iterator iterator = entries.iterator();
            do {
                if(!iterator.hasNext()) {
                    break;
                }
                int nid = ((Integer)iterator.next()).intValue();
                pendingIntents.remove(nid);
            }while(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PendingIntent getPendingIntent(int nid) {
        PendingIntent intent = null;
        if(pendingIntents != null) {
            intent = (PendingIntent) pendingIntents.get(nid);
        }
        return intent;
    }

    public void unregisterReceiver() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            // 接收器未注册时忽略
        }
    }

    public void release() {
        pendingIntents.clear();
        unregisterReceiver();
        context = null;
        // A released cache is done with: the next getInstance makes a new one.
        if (instance == this) {
            instance = null;
        }
    }
}
