/*
 * Accessibility service that captures notifications on API levels below JELLY_BEAN_MR2. onCreate
 * builds the recorder and preference access, registers AccPreferenceReceiver, loads the settings
 * and chosen apps, then starts and binds KeyguardService. Each qualifying event passes the
 * recorder's enabled flag and chosen-app check, and ongoing or no-clear notifications are dropped.
 * The icon is then written to a PNG file and the notification is handed to recorder.store.
 * onDestroy undoes the registration and the binding.
 */
package com.mm.mmlocker.listener;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import com.mm.mmlocker.util.NotificationHelper;
import com.mm.mmlocker.service.KeyguardService;

public class NotificationsListenerAcc extends AccessibilityService {

    private NotificationRecorder recorder;//notification开关, 程序的package名字, 存储
    private SharedPreferences prefs;
    private boolean turnScreenOn;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    private SharedPreferences appPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: initialize creates recorder and prefs, and the next two calls use both.
        initialize();
        loadPreferences();//加载关于锁屏设置参数
        recorder.initChosenApps();
        bindKeyguard();
    }


    // 绑定KeyguardService 的连接状态
    boolean serviceBound = false;
    /**
     * Created with the object so the same instance reaches both bindService and unbindService.
     */
    private ServiceConnection serviceConnection = new AccServiceConnection(this);


    // key_notification_preferences_listener 接收参数的接收器
    private BroadcastReceiver receiver = new AccPreferenceReceiver(this);

    private void initialize() {
        recorder         = new NotificationRecorder(this);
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


    /**
     *  从 prefs 中加载选项
     */
    final void loadPreferences() {
        // Runs from onCreate and again from AccPreferenceReceiver on each settings broadcast, so a
        // change takes effect without restarting the service.
        recorder.loadPreferences();
        turnScreenOn         = prefs.getBoolean("turn_screen_on", false);//A) Turn screen on
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens only while AccServiceConnection reports a live connection, and any
        // exception from these cleanup steps is swallowed.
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
            if(!recorder.notificationsEnabled) return;
            if(event != null) {
                Parcelable parcelableData = event.getParcelableData();
                try {
                    if (parcelableData == null) {
                        return;
                    }
                    String packageName = event.getPackageName().toString();
                    // 过滤系统通知和未选择的程序
                    if (!recorder.isChosen(packageName)) {
                        return;
                    }
                    appPrefs = this.getApplicationContext().getSharedPreferences("sp_m_locker", Context.MODE_MULTI_PROCESS);
                    // wake
                    try {
                        // The cast is the real check here: a payload that is not a Notification
                        // throws, and the handler returns before anything is stored.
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
                    // A notification counts as whitelisted when FLAG_ONGOING_EVENT or
                    // FLAG_NO_CLEAR is set. Such notifications are skipped, except those from the
                    // one package named below.
                    boolean isOngoing = (notification.flags & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT;
                    boolean isInWhiteList = (notification.flags & Notification.FLAG_NO_CLEAR) == Notification.FLAG_NO_CLEAR;
                    isInWhiteList = isOngoing || isInWhiteList;

                    if (isInWhiteList && !packageName.equals("com.tencent.mobileqq")) {
                        return;
                    }

                    // 存储notification --
                    int noticeNum = notification.number;
                    //Notification图标保存的文件名
                    String largeIconFileName = getFilesDir() + "/" + packageName + Integer.toString(notification.icon) + ".png";

                    // The file name joins the package name with the small-icon resource id. For
                    // example, package a.b with icon 2130837504 gives filesDir/a.b2130837504.png,
                    // so a later notification with the same pair overwrites that file.
                    Drawable sysIcon = null;
                    // A supplied large icon is saved as it is. Otherwise the small icon is loaded
                    // from the posting package's resources and converted to a bitmap first.
                    if (notification.largeIcon != null) {
                        NotificationHelper.saveBitmap(notification.largeIcon, largeIconFileName);
                    } else {
                        sysIcon = getPackageManager().getDrawable(packageName, notification.icon, null);
                        Bitmap iconBitmap = NotificationHelper.drawableToBitmap(sysIcon);
                        NotificationHelper.saveBitmap(iconBitmap, largeIconFileName);
                    }
                    long currentTime = System.currentTimeMillis();
                    // The trimmed package name is stored with the icon path and the capture time
                    // in milliseconds.
                    recorder.store(packageName.trim(), noticeNum, notification, largeIconFileName, currentTime);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


}
