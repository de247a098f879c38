/*
 * Wraps a capture service's context so it can filter posted notifications and store them through
 * NotificationProvider. Callers load the settings with loadPreferences and then seed the app list
 * with initChosenApps; initChosenApps fills the list only when loadPreferences found none saved,
 * so this order matters. Before calling store, they check notificationsEnabled and isChosen. store
 * takes the title and text from NotificationHelper, finds the package's own row (any row other
 * than 100) and inserts or updates it. On success it broadcasts the row id with the tap's
 * PendingIntent, points row 100 at the package through ensureNewestItem, and broadcasts a data
 * change.
 */
package com.mm.mmlocker.listener;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mm.mmlocker.R;
import com.mm.mmlocker.provider.NotificationProvider;
import com.mm.mmlocker.provider.NotificationStore;
import com.mm.mmlocker.util.DeviceUtils;
import com.mm.mmlocker.util.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * What both capture services share (NotificationsListener, and NotificationsListenerAcc on old
 * systems), run in the service's context: the capture settings and the chosen apps, and storing a
 * notification into the provider (one row a package, row 100 naming the package posted last, the
 * tap's PendingIntent to NotificationIntentCache, and the data-change broadcast).
 */
class NotificationRecorder extends ContextWrapper {

    /**
     * Read by the services before they call store; store itself does not check this switch.
     */
    boolean notificationsEnabled;//notification开关
    /**
     * Stays null until it is loaded or seeded, and while it is null isChosen rejects every
     * package.
     */
    private String chosenApps = null;//程序的package名字 ";pkg;pkg"
    private SharedPreferences prefs;

    private String[] projection;//数据库查询的列
    private Uri insertedUri;
    /**
     * Remembers that row 100 exists, so ensureNewestItem queries for it only until it has been
     * seen once in this recorder's life.
     */
    private boolean newestItemExists = false;
    /**
     * When true, every package except the system's passes isChosen whatever the list holds, but
     * the list must still be non-null.
     */
    private boolean chooseAllApps = true;
    /**
     * When set, store writes the fixed hidden-text string in place of the notification's real
     * text.
     */
    private boolean hideSensitiveText;

    NotificationRecorder(Context service) {
        super(service);
        projection       = NotificationStore.PROJECTION;
        prefs            = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /** 初始化选择哪些APP的notification */
    void initChosenApps() {
        // Seeds only when nothing was loaded, so a saved choice is never overwritten. The seed is
        // every launcher package, giving a string such as ";a.b;c.d". It is committed to the
        // multi-process preference file so other processes read the same list.
        if(chosenApps == null) {
            //检索所有程序的包名并保存
            chosenApps = "";
            List<ResolveInfo> launcherActivities = DeviceUtils.getLauncherActivities(this);
            for(ResolveInfo launcherActivity : launcherActivities) {
                chosenApps = chosenApps + ";" + launcherActivity.activityInfo.packageName;
            }
            getApplicationContext().getSharedPreferences("sp_m_locker", Context.MODE_MULTI_PROCESS).edit().putString("key_notification_chose_apps", chosenApps).commit();
        }
    }

    /**
     *  从 prefs 中加载选项
     */
    void loadPreferences() {
        notificationsEnabled = prefs.getBoolean("enable_notification", true);

        // The app list and the all-apps switch come from the multi-process file that other
        // processes write, not from the default preferences.
        SharedPreferences preferencesForOtherProcess = getSharedPreferences("sp_m_locker", Context.MODE_MULTI_PROCESS);
        chosenApps           = preferencesForOtherProcess.getString("key_notification_chose_apps", null);
        hideSensitiveText    = prefs.getBoolean("notification_hide_sensitive", false);//E）Hide notification detail

        SharedPreferences appPrefs = getApplicationContext().getSharedPreferences("sp_m_locker", Context.MODE_MULTI_PROCESS);
        chooseAllApps = appPrefs.getBoolean("key_choose_all_app", true);
    }

    /** Not the system's, and a chosen app (all apps, or one named whole in ";pkg;pkg"). */
    boolean isChosen(String packageName) {
        // Notifications posted by the system package itself are never stored.
        if (this.chosenApps == null || packageName.equals("android")) {
            return false;
        }
        // Padding both sides with ';' matches whole names only. With ";a.b;a.bc", the name "a.b"
        // matches ";a.b;" but "a." does not, and the last entry still matches thanks to the
        // appended ';'.
        if (!this.chooseAllApps && !(this.chosenApps + ";").contains(";" + packageName + ";")) {
            return false;
        }
        return true;
    }

    /**
     * Stores the notification (its icon already saved in largeIconFileName) when it has a title
     * and a text, the app's name standing for a missing title: inserts the package's row, or
     * updates it (the count goes up when the text changed); then hands the tap's PendingIntent to
     * the cache under the row id, marks the package newest and tells the lock screen.
     */
    void store(String packageName, int notifId, Notification notification, String largeIconFileName, long currentTime) {
        // Taken before parsing; it may be null, and then the broadcast below carries only the row
        // id.
        PendingIntent pendingIntent = notification.contentIntent;//获得点击事件Intent
        // 解析notification提取 标题和文字
        ArrayList notifContent = NotificationHelper.parseTitleAndText(notification);
        // A single entry is treated as text without a title, so the app's label is put in front
        // and the title comes first, text second. If the label cannot be found, the list keeps one
        // entry and nothing is stored.
        if(notifContent.size() == 1) {
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, 0);
                String appName = getPackageManager().getApplicationLabel(info).toString();
                notifContent.add(0, appName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        boolean isInserted = false;
        int nid = 0;
        Cursor cursor = null;
        // Fewer than two entries means there is no title and text to show, so the notification is
        // dropped and no broadcast is sent.
        if(notifContent.size() >= 2) {
            // Row 100 names the newest package; it is not the package's row.
            String[] args = new String[]{packageName, "100"};
            // The where clause skips row 100 so only the package's own rows are found. The update
            // below reuses these args, so it writes every non-100 row of the package.
            cursor = getContentResolver().query(NotificationProvider.CONTENT_URI, projection, "package_name = ? and _id != ? ", args, null);
            // When the package has several rows, the last one the cursor returns supplies the
            // count and the id.
            if(cursor.getCount() > 1) {
                cursor.moveToLast();
            } else {
                cursor.moveToFirst();
            }
            // 当cursor 获得的结果为空时，没有找到相应的APP的消息，插入消息通知
            if(cursor.getCount() == 0 || cursor.getString(2) == null) {
                // Reached when the package has no row yet, or when its row's third projected
                // column is null; the new row starts with a count of 1.
                try {
                    ContentValues values = buildContentValues(packageName, notifId, notifContent, 1, notification.icon, largeIconFileName, currentTime);
                    if(values != null) {
                        insertedUri = getContentResolver().insert(NotificationProvider.CONTENT_URI, values);
                        if(insertedUri != null) {
                            isInserted = true;
                            // nid is the last path segment of the insert URI, so a URI ending in
                            // /42 gives 42. If that segment is not a number, the caught exception
                            // leaves nid at 0; no row-id broadcast is then sent, although the
                            // newest-item step and the change broadcast still run.
                            String insertStr = insertedUri.toString();
                            nid = Integer.parseInt(insertStr.substring(insertStr.lastIndexOf("/") + 1));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 找到相应内容，更新内容
            }else {
                try {
                    // The count grows only when the text differs from the stored one: with "hi"
                    // stored at count 3, a new "hi" keeps 3 and a new "bye" gives 4.
                    int count = 0;
                    // 内容相同时保持计数，否则计数加一
                    if(cursor.getString(4).equals(notifContent.get(1))) {
                        count = cursor.getInt(5);
                    } else {
                        count = cursor.getInt(5) + 1;
                    }
                    ContentValues values = buildContentValues(packageName, notifId, notifContent, count, notification.icon, largeIconFileName, currentTime);
                    if(values != null) {
                        if(getContentResolver().update(NotificationProvider.CONTENT_URI, values, "package_name = ? and _id != ? ", args) != 0) {
                            // The id comes from the first column of the same cursor row the count
                            // was read from.
                            nid = cursor.getInt(0);
                            isInserted = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isInserted) {
                // The handle broadcast needs a row id to tie the PendingIntent to, so it is
                // skipped while nid is still 0.
                if (nid != 0) {
                    Intent intent = new Intent();
                    // setPackage limits delivery to this app's own receivers.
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

                // Sent after row 100 is updated, so a reader reacting to the change already sees
                // the new newest package.
                notifyDataChanged();
            }

        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**通知单通知显示更新广播事件  *
     */
    private void notifyDataChanged() {
        // Sent only within this app, with the single-query extra set to true.
        sendBroadcast(new Intent("com.mm.mmlockeraction_notifier_data_change").setPackage(getPackageName()).putExtra("key_notify_is_query_single", true));
    }

    /**
     * 跟踪最新收到notifiaction的APP
     */
    private void ensureNewestItem(String pkgName) {
        Cursor cursor = null;
        int count = 0;
        ContentValues values = new ContentValues();
        // Row 100 is written with an explicit _id, so the insert below creates exactly that row.
        values.put("_id", "100");
        values.put("package_name", pkgName);
        // The existence query runs only until row 100 has been seen; after that, each call goes
        // straight to the update.
        if(!newestItemExists) {
            try {
                cursor = getContentResolver().query(NotificationProvider.CONTENT_URI, projection, "_id = ? ", new String[]{"100"}, null);
                if(cursor.getCount() > 0){
                    newestItemExists = true;
                }
            }catch (Exception e){
                Log.e("NotifListener","makeNewestItem--Exception" + e);
            }finally {
                cursor.close();
            }
        }
        if (newestItemExists) {
            count = getContentResolver().update(NotificationProvider.CONTENT_URI, values, "_id = ? ", new String[]{"100"});
        }
        // Inserts when the row is not known to exist or when the update matched nothing, for
        // example after the row was deleted since it was last seen.
        if (!newestItemExists || count == 0) {
            getContentResolver().insert(NotificationProvider.CONTENT_URI, values);
            newestItemExists = true;
        }
    }

    private ContentValues buildContentValues(String packageName, int id, ArrayList notifContent, int count, long smallIconId, String largeIconName, long currentTime) {
        ContentValues values = null;
        // Returns null for a null or empty list, and callers then skip the write; store passes at
        // least two entries, title first and text second.
        if(notifContent != null && notifContent.size() != 0) {
            values = new ContentValues();
            values.put("package_name", packageName);
            values.put("notif_id", id);
            String title = (String) notifContent.get(0);
            String text = (String) notifContent.get(1);
            values.put("notif_title", title);
            // Only the text is masked when hideSensitiveText is set; the title is always stored as
            // given.
            values.put("notif_text", hideSensitiveText ? getResources().getString(R.string.notification_hidden_text) : text);
            values.put("notif_count", count);
            values.put("notif_icon_id", smallIconId);
            values.put("notif_large_icon_file_name", largeIconName);
            values.put("notif_time", currentTime);
        }
        return values;
    }
}
