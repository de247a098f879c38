package com.mm.mmlocker.listener;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.mm.mmlocker.R;
import com.mm.mmlocker.provider.NotificationProvider;
import com.mm.mmlocker.provider.NotificationStore;
import com.mm.mmlocker.service.KeyguardService;
import com.mm.mmlocker.util.DeviceUtils;
import com.mm.mmlocker.util.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Captures the notifications the system posts into the store (provider/), as
 * NotificationsListenerAcc does from accessibility events: one row a package with its icon file,
 * title, text and count, row 100 naming the package posted last, the tap's PendingIntent to
 * NotificationIntentCache, and the data-change broadcast the lock screen reads.
 */
public class NotificationsListener extends NotificationListenerService {

    private boolean notificationsEnabled;//notification开关
    private String chosenApps = null;//";pkg;pkg"
    private SharedPreferences prefs;
    private String[] projection;
    private boolean newestItemExists = false;
    private boolean chooseAllApps = true;
    private boolean hideSensitiveText;

    // 绑定KeyguardService 的连接状态
    boolean serviceBound = false;
    private ServiceConnection serviceConnection = new ListenerServiceConnection(this);

    // 设置变化和清除通知的指令
    private BroadcastReceiver receiver = new NotificationCommandReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
        loadPreferences();
        initChosenApps();
        bindKeyguard();
    }

    /** Starts the lock service and binds to it, so it runs while notifications are captured. */
    private void bindKeyguard() {
        KeyguardService.start(getApplicationContext());
        bindService(new Intent(this, KeyguardService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initialize() {
        projection = NotificationStore.PROJECTION;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        IntentFilter filter = new IntentFilter("key_notification_preferences_listener");
        filter.addAction("key_remove_specify_notification");
        filter.addAction("key_remove_all_notification");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /** With no apps chosen yet, every launcher app is chosen. */
    private void initChosenApps() {
        if (chosenApps == null) {
            chosenApps = "";
            List<ResolveInfo> launcherActivities = DeviceUtils.getLauncherActivities(this);
            for (ResolveInfo launcherActivity : launcherActivities) {
                chosenApps = chosenApps + ";" + launcherActivity.activityInfo.packageName;
            }
            getApplicationContext().getSharedPreferences("sp_m_locker", Context.MODE_MULTI_PROCESS).edit().putString("key_notification_chose_apps", chosenApps).commit();
        }
    }

    final void loadPreferences() {
        notificationsEnabled = prefs.getBoolean("enable_notification", true);
        SharedPreferences preferencesForOtherProcess = getSharedPreferences("sp_m_locker", Context.MODE_MULTI_PROCESS);
        chosenApps = preferencesForOtherProcess.getString("key_notification_chose_apps", null);
        hideSensitiveText = prefs.getBoolean("notification_hide_sensitive", false);
        chooseAllApps = preferencesForOtherProcess.getBoolean("key_choose_all_app", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (Exception e) {}
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!notificationsEnabled) {
            return;
        }
        String packageName = sbn.getPackageName();
        Notification notification = sbn.getNotification();
        // 过滤系统通知和未选择的程序
        if (chosenApps == null || packageName.equals("android")) {
            return;
        }
        if (!chooseAllApps && !(chosenApps + ";").contains(";" + packageName + ";")) {
            return;
        }
        boolean isOngoing = (notification.flags & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT;
        boolean isInWhiteList = (notification.flags & Notification.FLAG_NO_CLEAR) == Notification.FLAG_NO_CLEAR;
        if ((isOngoing || isInWhiteList) && !packageName.equals("com.tencent.mobileqq")) {
            return;
        }
        try {
            String largeIconFileName = getFilesDir() + "/" + packageName + Integer.toString(notification.icon) + ".png";
            saveIcon(packageName, notification, largeIconFileName);
            ArrayList notifContent = NotificationHelper.parseTitleAndText(notification);
            if (notifContent.size() == 1) {
                try {
                    ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, 0);
                    notifContent.add(0, getPackageManager().getApplicationLabel(info).toString());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (notifContent.size() >= 2) {
                store(packageName.trim(), sbn.getId(), notifContent, notification.icon, largeIconFileName,
                        sbn.getPostTime(), notification.contentIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The large icon, else the small one, else the app's icon, saved as the row's icon file. */
    private void saveIcon(String packageName, Notification notification, String fileName) {
        Drawable icon = null;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                Icon largeIcon = notification.getLargeIcon();
                icon = largeIcon == null ? null : largeIcon.loadDrawable(this);
            } else if (notification.largeIcon != null) {
                NotificationHelper.saveBitmap(notification.largeIcon, fileName);
                return;
            }
            if (icon == null && notification.icon != 0) {
                icon = getPackageManager().getDrawable(packageName, notification.icon, null);
            }
            if (icon == null) {
                icon = getPackageManager().getApplicationIcon(packageName);
            }
        } catch (Exception e) {
            Log.w("NotificationsListener", "no icon for " + packageName);
        }
        if (icon != null) {
            Bitmap iconBitmap = NotificationHelper.drawableToBitmap(icon);
            NotificationHelper.saveBitmap(iconBitmap, fileName);
        }
    }

    /**
     * Inserts the package's row, or updates it (the count goes up when the text changed), then
     * hands the PendingIntent to the cache under the row id, marks the package newest and tells
     * the lock screen.
     */
    private void store(String packageName, int id, ArrayList notifContent, int smallIconId, String largeIconName,
                       long time, PendingIntent pendingIntent) {
        boolean isInserted = false;
        int nid = 0;
        String[] args = new String[]{packageName, "100"};
        Cursor cursor = getContentResolver().query(NotificationProvider.CONTENT_URI, projection, "package_name = ? and _id != ? ", args, null);
        try {
            if (cursor.getCount() == 0 || !cursor.moveToLast() || cursor.getString(2) == null) {
                ContentValues values = buildContentValues(packageName, id, notifContent, 1, smallIconId, largeIconName, time);
                Uri insertedUri = getContentResolver().insert(NotificationProvider.CONTENT_URI, values);
                if (insertedUri != null) {
                    isInserted = true;
                    nid = Integer.parseInt(insertedUri.getLastPathSegment());
                }
            } else {
                int count = cursor.getInt(5);
                if (!notifContent.get(1).equals(cursor.getString(4))) {
                    count++;
                }
                ContentValues values = buildContentValues(packageName, id, notifContent, count, smallIconId, largeIconName, time);
                if (getContentResolver().update(NotificationProvider.CONTENT_URI, values, "package_name = ? and _id != ? ", args) != 0) {
                    nid = cursor.getInt(0);
                    isInserted = true;
                }
            }
        } finally {
            cursor.close();
        }
        if (isInserted) {
            if (nid != 0) {
                Intent intent = new Intent();
                intent.setAction("com.mm.mmlockeraction_handle_notification_data");
                intent.setPackage(getPackageName());
                if (pendingIntent != null) {
                    intent.putExtra("key_notification_pendingintent", pendingIntent);
                }
                intent.putExtra("key_notification_nid", nid);
                sendBroadcast(intent);
            }
            // 记录最新收到通知的程序
            ensureNewestItem(packageName);
            sendBroadcast(new Intent("com.mm.mmlockeraction_notifier_data_change").setPackage(getPackageName()).putExtra("key_notify_is_query_single", true));
        }
    }

    /** A notification the system took away leaves the store and the lock screen. */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        String[] args = new String[]{sbn.getPackageName(), String.valueOf(sbn.getId()), "100"};
        String where = "package_name = ? and notif_id = ? and _id != ? ";
        ArrayList<Integer> ids = new ArrayList<Integer>();
        Cursor cursor = getContentResolver().query(NotificationProvider.CONTENT_URI, projection, where, args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
            cursor.close();
        }
        if (ids.isEmpty()) {
            return;
        }
        getContentResolver().delete(NotificationProvider.CONTENT_URI, where, args);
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
            for (StatusBarNotification sbn : getActiveNotifications()) {
                if (sbn.getPackageName().equals(pkg) && sbn.getId() == id) {
                    cancelNotification(sbn.getKey());
                }
            }
        } catch (Exception e) {
            Log.w("NotificationsListener", "can't cancel " + pkg + ":" + id, e);
        }
    }

    /**
     * 跟踪最新收到notifiaction的APP
     */
    private void ensureNewestItem(String pkgName) {
        Cursor cursor = null;
        int count = 0;
        ContentValues values = new ContentValues();
        values.put("_id", "100");
        values.put("package_name", pkgName);
        if (!newestItemExists) {
            try {
                cursor = getContentResolver().query(NotificationProvider.CONTENT_URI, projection, "_id = ? ", new String[]{"100"}, null);
                if (cursor.getCount() > 0) {
                    newestItemExists = true;
                }
            } catch (Exception e) {
                Log.e("NotifListener", "makeNewestItem--Exception" + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (newestItemExists) {
            count = getContentResolver().update(NotificationProvider.CONTENT_URI, values, "_id = ? ", new String[]{"100"});
        }
        if (!newestItemExists || count == 0) {
            getContentResolver().insert(NotificationProvider.CONTENT_URI, values);
            newestItemExists = true;
        }
    }

    private ContentValues buildContentValues(String packageName, int id, ArrayList notifContent, int count, long smallIconId, String largeIconName, long time) {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("notif_id", id);
        values.put("notif_title", (String) notifContent.get(0));
        values.put("notif_text", hideSensitiveText ? getResources().getString(R.string.notification_hidden_text) : (String) notifContent.get(1));
        values.put("notif_count", count);
        values.put("notif_icon_id", smallIconId);
        values.put("notif_large_icon_file_name", largeIconName);
        values.put("notif_time", time);
        return values;
    }
}
