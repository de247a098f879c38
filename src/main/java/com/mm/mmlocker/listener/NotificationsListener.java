/*
 * Runs as the system notification listener. On creation it builds a NotificationRecorder,
 * registers a receiver for setting and removal commands, loads settings, seeds the app list, and
 * starts and binds KeyguardService. Each posted notification is checked against the enabled
 * switch, the chosen apps and the ongoing or no-clear flags. Its icon is then saved under a
 * per-package file name and the recorder stores it. Removals delete the matching rows and
 * broadcast their ids, and cancelPosted clears a package's posted notifications by id.
 */
package com.mm.mmlocker.listener;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.mm.mmlocker.provider.NotificationProvider;
import com.mm.mmlocker.provider.NotificationStore;
import com.mm.mmlocker.service.KeyguardService;
import com.mm.mmlocker.util.NotificationHelper;

import java.util.ArrayList;

/**
 * Captures the notifications the system posts into the store (provider/) through the same
 * NotificationRecorder as NotificationsListenerAcc, which does it from accessibility events: one
 * row a package with its icon file, title, text and count, row 100 naming the package posted last,
 * the tap's PendingIntent to NotificationIntentCache, and the data-change broadcast the lock
 * screen reads. A removed notification leaves the store.
 */
public class NotificationsListener extends NotificationListenerService {

    /**
     * Created in initialize, which onCreate runs first, so every later callback can use it.
     */
    private NotificationRecorder recorder;//notification开关, 程序的package名字, 存储

    // 绑定KeyguardService 的连接状态
    boolean serviceBound = false;
    /**
     * onDestroy unbinds through this connection only while serviceBound is true.
     */
    private ServiceConnection serviceConnection = new ListenerServiceConnection(this);

    // 设置变化和清除通知的指令
    private BroadcastReceiver receiver = new NotificationCommandReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        // The order matters: the recorder must exist before loadPreferences, and initChosenApps
        // seeds the app list only when loadPreferences found none saved.
        initialize();
        loadPreferences();
        recorder.initChosenApps();
        bindKeyguard();
    }

    /** Starts the lock service and binds to it, so it runs while notifications are captured. */
    private void bindKeyguard() {
        // Started as well as bound, so the service keeps running after this listener unbinds in
        // onDestroy.
        KeyguardService.start(getApplicationContext());
        bindService(new Intent(this, KeyguardService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initialize() {
        recorder = new NotificationRecorder(this);
        IntentFilter filter = new IntentFilter("key_notification_preferences_listener");
        filter.addAction("key_remove_specify_notification");
        filter.addAction("key_remove_all_notification");
        // The receiver flag exists from TIRAMISU on; NOT_EXPORTED keeps other apps from sending
        // these command actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    final void loadPreferences() {
        recorder.loadPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any failure while unregistering or unbinding is swallowed, so onDestroy always
            // finishes.
            unregisterReceiver(receiver);
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (Exception e) {}
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // With the switch off, every notification is dropped before any filtering or file work.
        if (!recorder.notificationsEnabled) {
            return;
        }
        String packageName = sbn.getPackageName();
        Notification notification = sbn.getNotification();
        // 过滤系统通知和未选择的程序
        if (!recorder.isChosen(packageName)) {
            return;
        }
        boolean isOngoing = (notification.flags & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT;
        boolean isInWhiteList = (notification.flags & Notification.FLAG_NO_CLEAR) == Notification.FLAG_NO_CLEAR;
        // Ongoing and no-clear notifications are skipped, except for the one package named here,
        // which is stored even then.
        if ((isOngoing || isInWhiteList) && !packageName.equals("com.tencent.mobileqq")) {
            return;
        }
        try {
            // The name joins the package and the small icon id, so package a.b with icon 12 gives
            // the files directory plus "/a.b12.png". Notifications of one app with the same small
            // icon share, and overwrite, one file.
            String largeIconFileName = getFilesDir() + "/" + packageName + Integer.toString(notification.icon) + ".png";
            saveIcon(packageName, notification, largeIconFileName);
            // The system's post time is stored rather than the current clock. Any exception is
            // caught, so one bad notification does not stop later ones.
            recorder.store(packageName.trim(), sbn.getId(), notification, largeIconFileName, sbn.getPostTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The large icon, else the small one, else the app's icon, saved as the row's icon file. */
    private void saveIcon(String packageName, Notification notification, String fileName) {
        Drawable icon = null;
        try {
            // From M on, the large icon is an Icon to load. Before M, a large bitmap is saved
            // directly and the fallbacks below are skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Icon largeIcon = notification.getLargeIcon();
                icon = largeIcon == null ? null : largeIcon.loadDrawable(this);
            } else if (notification.largeIcon != null) {
                NotificationHelper.saveBitmap(notification.largeIcon, fileName);
                return;
            }
            // A small icon id of 0 means none, and a resource getDrawable cannot find comes back
            // null; both cases fall through to the app icon.
            if (icon == null && notification.icon != 0) {
                icon = getPackageManager().getDrawable(packageName, notification.icon, null);
            }
            if (icon == null) {
                icon = getPackageManager().getApplicationIcon(packageName);
            }
        } catch (Exception e) {
            // Any failed lookup leaves icon as it was, possibly null, and then no file is written;
            // store still runs with this file name.
            Log.w("NotificationsListener", "no icon for " + packageName);
        }
        if (icon != null) {
            Bitmap iconBitmap = NotificationHelper.drawableToBitmap(icon);
            NotificationHelper.saveBitmap(iconBitmap, fileName);
        }
    }

    /** A notification the system took away leaves the store and the lock screen. */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // The notification id is matched as a column value and row 100 is excluded, so the
        // newest-package marker is never deleted here.
        String[] args = new String[]{sbn.getPackageName(), String.valueOf(sbn.getId()), "100"};
        String where = "package_name = ? and notif_id = ? and _id != ? ";
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // The ids are collected before deletion so the broadcast can say which rows went.
        Cursor cursor = getContentResolver().query(NotificationProvider.CONTENT_URI, NotificationStore.PROJECTION, where, args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
            cursor.close();
        }
        // No matching row means this notification was never stored, because it was filtered or
        // dropped, so nothing is deleted and no broadcast is sent.
        if (ids.isEmpty()) {
            return;
        }
        getContentResolver().delete(NotificationProvider.CONTENT_URI, where, args);
        // The "pkg:id" key, for example "a.b:7", and the deleted row ids travel with the
        // data-change broadcast, which is sent only to this app.
        sendBroadcast(new Intent("com.mm.mmlockeraction_notifier_data_change").setPackage(getPackageName())
                .putExtra("com.mm.mmlockeraction_notifier_delete_key", sbn.getPackageName() + ":" + sbn.getId())
                .putIntegerArrayListExtra("com.mm.mmlockeraction_delete_notifier_nid", ids));
    }

    /**
     * Cancels the package's active notifications with that id, whatever their tag: the system's
     * cancelNotification(pkg, tag, id) does nothing since Android 5.
     */
    final void cancelPosted(String pkg, int id) {
        try {
            // Matching only on package and id cancels that id under every tag through each
            // notification's key. Any exception, including one from getActiveNotifications, is
            // logged and ends the loop.
            for (StatusBarNotification sbn : getActiveNotifications()) {
                if (sbn.getPackageName().equals(pkg) && sbn.getId() == id) {
                    cancelNotification(sbn.getKey());
                }
            }
        } catch (Exception e) {
            Log.w("NotificationsListener", "can't cancel " + pkg + ":" + id, e);
        }
    }
}
