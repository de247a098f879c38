package com.mm.mmlocker.listener;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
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
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import com.mm.mmlocker.R;
import com.mm.mmlocker.util.NotificationHelper;
import com.mm.mmlocker.provider.NotificationProvider;
import com.mm.mmlocker.provider.NotificationStore;
import com.mm.mmlocker.service.KeyguardService;
import com.mm.mmlocker.util.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotificationsListenerAcc extends AccessibilityService {

    private boolean notificationsEnabled;//notification开关
    private String chosenApps = null;//程序的package名字
    private SharedPreferences prefs;
    private boolean turnScreenOn;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    private String[] projection;//数据库查询的列
    private Uri insertedUri;
    private boolean newestItemExists = false;
    private boolean chooseAllApps = true;

    private Context appContext;
    private boolean hideSensitiveText;
    private ArrayList notifContent;
    private SharedPreferences appPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
        loadPreferences();//加载关于锁屏设置参数
        initChosenApps();
        bindKeyguard();
    }


    // 绑定KeyguardService 的连接状态
    boolean serviceBound = false;
    private ServiceConnection serviceConnection = new AccServiceConnection(this);


    // key_notification_preferences_listener 接收参数的接收器
    private BroadcastReceiver receiver = new AccPreferenceReceiver(this);

    private void initialize() {
        appContext       = this;
        projection       = NotificationStore.PROJECTION;
        prefs            = PreferenceManager.getDefaultSharedPreferences(this);
        powerManager     = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 注册监听通知设置变化的广播接收器
        registerReceiver(receiver, new IntentFilter("key_notification_preferences_listener"));

    }

    /** 启动和绑定KeyguardService */
    private void bindKeyguard() {
        KeyguardService.start(getApplicationContext());
        // 绑定 KG 服务
        bindService(new Intent(this, KeyguardService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /** 初始化选择哪些APP的notification */
    private void initChosenApps() {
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
    final void loadPreferences() {
        notificationsEnabled = prefs.getBoolean("enable_notification", true);

        SharedPreferences preferencesForOtherProcess = getSharedPreferences("sp_m_locker", Context.MODE_MULTI_PROCESS);
        chosenApps           = preferencesForOtherProcess.getString("key_notification_chose_apps", null);
        turnScreenOn         = prefs.getBoolean("turn_screen_on", false);//A) Turn screen on
        hideSensitiveText    = prefs.getBoolean("notification_hide_sensitive", false);//E）Hide notification detail

        SharedPreferences chooseIsAll = getApplicationContext().getSharedPreferences("sp_m_locker", Context.MODE_MULTI_PROCESS);
        chooseAllApps = chooseIsAll.getBoolean("key_choose_all_app", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }
            unregisterReceiver(receiver);
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (Exception e) {}
    }


    @Override
    public void onInterrupt() {
    }

    @SuppressLint("Wakelock")
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        /**
         * 1.获取notification广播
         * 2.分析提取应用所需内容
         * 3.建表回调显示
         */

        if(event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if(!notificationsEnabled) return;
            if(event != null) {
                Parcelable parcelableData = event.getParcelableData();
                try {
                    if (parcelableData == null) {
                        return;
                    }
                    String packageName = event.getPackageName().toString();
                    // 过滤系统通知和未选择的程序
                    if (this.chosenApps == null || packageName.equals("android")) {
                        return;
                    }
                    if (!this.chooseAllApps && !this.chosenApps.contains(packageName)) {
                        return;
                    }
                    appPrefs = this.getApplicationContext().getSharedPreferences("sp_m_locker", Context.MODE_MULTI_PROCESS);
                    // wake
                    try {
                        RemoteViews contentView = ((Notification) event.getParcelableData()).contentView;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    boolean isScreenOn = powerManager.isScreenOn();
                    if (!isScreenOn && !turnScreenOn) {
                        isScreenOn = appPrefs.getBoolean(packageName + "." + "wakeup_mode", false);
                    }

                    Notification notification = (Notification) event.getParcelableData();
                    boolean isOngoing = (notification.flags & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT;
                    boolean isInWhiteList = (notification.flags & Notification.FLAG_NO_CLEAR) == Notification.FLAG_NO_CLEAR;
                    isInWhiteList = isOngoing || isInWhiteList;

                    if (isInWhiteList && !packageName.equals("com.tencent.mobileqq")) {
                        return;
                    }
                    PendingIntent pendingIntent = ((Notification) event.getParcelableData()).contentIntent;//获得点击事件Intent

                    // 存储notification --
                    int noticeNum = ((Notification) event.getParcelableData()).number;
                    //Notification图标保存的文件名
                    String largeIconFileName = getFilesDir() + "/" + packageName + Integer.toString(((Notification) event.getParcelableData()).icon) + ".png";
                    File largeFileForSave = new File(largeIconFileName);

                    Drawable sysIcon = null;
                    if (((Notification) event.getParcelableData()).largeIcon != null) {
                        NotificationHelper.saveBitmap(((Notification) event.getParcelableData()).largeIcon, largeIconFileName);
                    } else {
                        sysIcon = getPackageManager().getDrawable(packageName, ((Notification) event.getParcelableData()).icon, null);
                        Bitmap iconBitmap = NotificationHelper.drawableToBitmap(sysIcon);
                        NotificationHelper.saveBitmap(iconBitmap, largeIconFileName);
                    }
                    // 解析notification提取 标题和文字
                    notifContent = NotificationHelper.parseTitleAndText((Notification) event.getParcelableData());
                    if(notifContent.size() == 1) {
                        try {
                            ApplicationInfo info = getPackageManager().getApplicationInfo(event.getPackageName().toString(), 0);
                            String appName = getPackageManager().getApplicationLabel(info).toString();
                            notifContent.add(0, appName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    boolean isInserted = false;
                    int nid = 0;
                    Cursor cursor = null;
                    long currentTime = System.currentTimeMillis();
                    if(notifContent.size() >= 2) {
                        cursor = getContentResolver().query(NotificationProvider.CONTENT_URI, projection, "package_name = ?", new String[]{packageName.trim()}, null);
                        if(cursor.getCount() > 1) {
                            cursor.moveToLast();
                        } else {
                            cursor.moveToFirst();
                        }
                        // 当cursor 获得的结果为空时，没有找到相应的APP的消息，插入消息通知
                        if(cursor.getCount() == 0 || cursor.getString(2) == null) {
                            try {
                                ContentValues values = buildContentValues(packageName.trim(), noticeNum, notifContent, 1, ((Notification) event.getParcelableData()).icon, largeIconFileName, appPrefs, currentTime);
                                if(values != null) {
                                    insertedUri = getContentResolver().insert(NotificationProvider.CONTENT_URI, values);
                                    if(insertedUri != null) {
                                        isInserted = true;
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
                                int count = 0;
                                // 内容相同时保持计数，否则计数加一
                                if(cursor.getString(4).equals(notifContent.get(1))) {
                                    count = cursor.getInt(5);
                                } else {
                                    count = cursor.getInt(5) + 1;
                                }
                                ContentValues values = buildContentValues(packageName.trim(), noticeNum, notifContent, count, ((Notification) event.getParcelableData()).icon, largeIconFileName, appPrefs, currentTime);
                                if(values != null) {
                                    if(getContentResolver().update(NotificationProvider.CONTENT_URI, values, "package_name = ? ", new String[]{packageName.trim()}) != 0) {
                                        nid = cursor.getInt(0);
                                        isInserted = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        notifContent.clear();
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
                            ensureNewestItem(packageName.trim());

                            notifyDataChanged();
                        }

                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**通知单通知显示更新广播事件  *
     */
    private void notifyDataChanged() {
        appContext.sendBroadcast(new Intent("com.mm.mmlockeraction_notifier_data_change").setPackage(appContext.getPackageName()).putExtra("key_notify_is_query_single", true));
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
        if (!newestItemExists || count == 0) {
            getContentResolver().insert(NotificationProvider.CONTENT_URI, values);
            newestItemExists = true;
        }
    }

    private ContentValues buildContentValues(String packageName, int id, ArrayList notifContent, int count, long smallIconId, String largeIconName, SharedPreferences appPrefs, long currentTime) {
        ContentValues values = null;
        if(notifContent != null && notifContent.size() != 0) {
            values = new ContentValues();
            values.put("package_name", packageName);
            values.put("notif_id", id);
            String title = (String) notifContent.get(0);
            String text = (String) notifContent.get(1);
            values.put("notif_title", title);
            values.put("notif_text", hideSensitiveText ? getResources().getString(R.string.notification_hidden_text) : text);
            values.put("notif_count", count);
            values.put("notif_icon_id", smallIconId);
            values.put("notif_large_icon_file_name", largeIconName);
            values.put("notif_time", currentTime);
        }
        return values;
    }


}
