/*
 * Runs as a sticky foreground service that owns the lock window and the static state the rest of
 * the app reads: inCall, keyguardShowing, launchingSettings and the music fields. onCreate sets up
 * the window controller, the bar controller and the notifier, registers the receivers and the call
 * listener, and starts the watchdog; onDestroy undoes each of these. show puts the notifier's view
 * in the window and starts a chain of front-app checks on the main handler. dismiss and
 * hideKeyguard both take the window away, but only dismiss also clears keyguardShowing. The static
 * helpers reach the running service through instance.
 */
package com.mm.mmlocker.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mm.mmlocker.DashNotifier;
import com.mm.mmlocker.R;
import com.mm.mmlocker.statusbar.phone.KeyguardHost;
import com.mm.mmlocker.statusbar.phone.LockWindowController;
import com.mm.mmlocker.statusbar.phone.PhoneBarController;
import com.mm.mmlocker.statusbar.phone.PhoneStatusBar;
import com.mm.mmlocker.util.AppInfoTip;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.weather.WarnView;
import com.mm.mmlocker.weather.WidgetWeatherView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The lock service. It runs in the foreground (ObserveService starts it again when it stops),
 * hears the screen, the calls, the system dialogs, the clock and the music (KeyguardReceiver,
 * CallStateListener), and shows the lock screen (DashNotifier's view) in the lock window.
 * keyguardShowing means the lock is on: hideKeyguard takes the window away for a call, the power
 * menu or the alarm but leaves the lock on, so showKeyguard brings it back; only an unlock
 * (dismiss) ends it. It also shows the weather widget and its warning as windows.
 */
public class KeyguardService extends Service implements KeyguardHost {
    /**
     * Sent by the foreground notification's tap and heard only by commandReceiver.
     */
    static final String ACTION_DISMISS_NOTIFICATION = "com.mm.mmlocker.ACTION_DISMISS_NOTIFICATION";
    private static final String CHANNEL = "keyguard";
    /**
     * The foreground notification's id; startForeground rejects 0.
     */
    private static final int NOTIFICATION_ID = 1001;
    /**
     * show stays away while this package is in front and launchingSettings is set.
     */
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    /** How many times (every 3 s) the front app is checked after the lock came. */
    static final int CHECKS = 20;

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at that service; every
     * helper except getLockController checks it for null.
     */
    private static KeyguardService instance;

    /** A call rings or is going on. */
    public static boolean inCall;
    /** The lock is on (its window may be away for a call, the power menu or the alarm). */
    public static boolean keyguardShowing;
    /** Set just before the app opens a system settings screen: the lock does not come over it. */
    public static boolean launchingSettings;
    /** The music the players last announced. */
    public static String artist;
    public static String track;

    /** The reason extra of the last broadcast (the system dialogs' "globalactions", "homekey"...). */
    String closeReason;
    /**
     * Set to true by prepareScreenOff.
     */
    boolean screenOff;
    /** Read at each screen off: the lock is turned on (enable_screen_lock). */
    boolean lockOnScreenOff;
    /** The next alarm's minute in LockPrefs' form; the window steps aside at that minute. */
    String alarmTime;
    AppInfoTip appInfoTip;

    /** The app the lock covered when it came, and the one it lets come to the front (the alarm app). */
    String lockerPackage;
    String allowedPackage;
    boolean lockerInFront;
    Cursor notificationCursor;
    int notificationCount;
    /**
     * The number of checks left in the current chain; show resets it to CHECKS.
     */
    int checkCount;
    /**
     * A main-looper handler, so every delayed task here runs on the UI thread, and onDestroy can
     * drop them all at once.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable checkRunnable = new KeyguardCheckTask(this);
    /**
     * Retries show after the notifier has built its view, but only while the lock is still on.
     */
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (keyguardShowing) {
                show();
            }
        }
    };

    /**
     * Two objects of the same receiver class: one exported for system and player broadcasts, one
     * unexported for the notification's tap.
     */
    private KeyguardReceiver receiver;
    private KeyguardReceiver commandReceiver;
    private PhoneStateListener callListener;
    private TelephonyManager telephonyManager;
    private WindowManager windowManager;
    private LockWindowController windowController;
    private PhoneBarController lockController;
    private DashNotifier notifier;
    private WidgetWeatherView widget;
    private WarnView warnView;

    public static KeyguardService getInstance() {
        return instance;
    }

    /** Starts the service; it locks at the next screen off when the lock is turned on. */
    public static void start(Context context) {
        context.startService(new Intent(context, KeyguardService.class));
    }

    public static void startKeyguard(Context context) {
        start(context);
    }

    /** Stops the service and its watchdog; a lock that is on ends. */
    public static void stopKeyguard(Context context) {
        // The watchdog stops first, so it is not left running to start the service again.
        context.stopService(new Intent(context, ObserveService.class));
        context.stopService(new Intent(context, KeyguardService.class));
    }

    public static void enableLock(Context context) {
        // commit writes synchronously, so the value is stored before the service is started.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable_screen_lock", true).commit();
        startKeyguard(context);
    }

    public static void disableLock(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable_screen_lock", false).commit();
        // dismiss runs before the stop, so the lock flag and the pending tasks are cleared before
        // onDestroy comes.
        if (instance != null) {
            instance.dismiss();
        }
        stopKeyguard(context);
    }

    /** Turns the lock on and shows its window; without the service running, starts it. */
    public static void showKeyguard(Context context) {
        // A fresh start shows nothing, because onCreate never calls show; the window comes only
        // with a later show.
        if (instance == null) {
            start(context);
        } else {
            instance.show();
        }
    }

    /** Takes the window away and leaves the lock on; a call also stops the front-app check. */
    public static void hideKeyguard() {
        if (instance != null) {
            instance.windowController.hide();
            // Only a call stops the check chain; for the power menu or the alarm it keeps running.
            if (inCall) {
                instance.handler.removeCallbacks(instance.checkRunnable);
            }
        }
    }

    /** Asked by KeyguardReceiver, which hears only while the service runs. */
    public static PhoneBarController getLockController() {
        // Needs a running service, since instance is null otherwise.
        return instance.lockController;
    }

    /** This minute as LockPrefs stores the alarm's: day and time, without spaces (e.g. "Mon7:30"). */
    public static String formatTime(Context context) {
        // kk gives hours 1-24 and h gives 1-12, and EEE is the short day name; e.g. Monday at
        // 19:05 gives "Mon19:05" or "Mon7:05".
        String format = DateFormat.is24HourFormat(context) ? "EEEkk:mm" : "EEEh:mm";
        // SimpleDateFormat without a locale uses the default one; replace drops any spaces from
        // the result.
        return new SimpleDateFormat(format).format(new Date()).replace(" ", "");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so static calls made during the rest of setup already find this service.
        instance = this;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowController = new LockWindowController(this, new KeyguardCallbackAdapter(this));
        lockController = new PhoneBarController(windowController);
        notifier = DashNotifier.getInstance(this);
        notifier.startListening();
        alarmTime = LockPrefs.getAlarmTime(this);
        registerReceivers();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        callListener = new CallStateListener(this);
        // Call-state listening needs a permission; without it, the error is logged and the service
        // runs without call detection.
        try {
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Puts the service in the foreground with the low-priority ongoing notification built
        // below.
        startForeground(NOTIFICATION_ID, buildNotification());
        // The watchdog is started together with the service.
        startService(new Intent(this, ObserveService.class));
    }

    private void registerReceivers() {
        receiver = new KeyguardReceiver(this);
        IntentFilter filter = new IntentFilter();
        // One filter covers screen, call, dialog, clock, battery and player track broadcasts;
        // screen on/off and TIME_TICK reach only receivers registered in code, as here.
        for (String action : new String[] {Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON,
                TelephonyManager.ACTION_PHONE_STATE_CHANGED, Intent.ACTION_NEW_OUTGOING_CALL,
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS, Intent.ACTION_TIME_TICK, Intent.ACTION_BATTERY_CHANGED,
                "com.ting.mp3.playinfo_changed", "com.android.music.metachanged",
                "com.android.music.playbackcomplete", "com.android.music.playstatechanged",
                "com.htc.music.metachanged", "fm.last.android.metachanged",
                "com.sec.android.app.music.metachanged", "com.nullsoft.winamp.metachanged",
                "com.amazon.mp3.metachanged", "com.miui.player.metachanged", "com.real.IMP.metachanged",
                "com.sonyericsson.music.metachanged", "com.rdio.android.metachanged",
                "com.samsung.sec.android.MusicPlayer.metachanged", "com.andrew.apollo.metachanged",
                "com.kugou.android.music.metachanged",
                "com.google.android.music.medialist.CaqPlayQueueSongList"}) {
            filter.addAction(action);
        }
        // The players' broadcasts come from other apps; the notification's tap only from this one.
        commandReceiver = new KeyguardReceiver(this);
        IntentFilter commands = new IntentFilter(ACTION_DISMISS_NOTIFICATION);
        // The export flags exist from Android 13; earlier versions register without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            registerReceiver(commandReceiver, commands, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
            registerReceiver(commandReceiver, commands);
        }
    }

    /** The foreground notification; its tap opens the app's details with the tip (KeyguardReceiver). */
    private Notification buildNotification() {
        // setPackage makes the broadcast explicit to this app, so the unexported receiver gets it.
        Intent tap = new Intent(ACTION_DISMISS_NOTIFICATION).setPackage(getPackageName());
        // FLAG_IMMUTABLE exists from API 23; the same request code and intent give back the same
        // PendingIntent each time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, tap,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        Notification.Builder builder;
        // Channels are needed from Android 8; minimum importance keeps the ongoing notification
        // quiet, as the priority does on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL,
                    getString(R.string.keyguard_notification_channel), NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this).setPriority(Notification.PRIORITY_MIN);
        }
        return builder.setSmallIcon(R.drawable.mlocker_logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.keyguard_notification_text))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed; the intent is not
        // read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that wraps this service.
        return new KeyguardBinder(this);
    }

    @Override
    public void onDestroy() {
        // Drops the retry and check tasks first, so none of them runs on a service being torn
        // down.
        handler.removeCallbacksAndMessages(null);
        // Cleared so the static state reports no lock once the service is gone.
        keyguardShowing = false;
        windowController.hide();
        closeWidget();
        if (appInfoTip != null) {
            appInfoTip.hide();
        }
        try {
            unregisterReceiver(receiver);
            unregisterReceiver(commandReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LISTEN_NONE ends the call-state callbacks registered in onCreate.
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        notifier.destroy();
        // Both static fields are cleared only while they still point at this service, so a newer
        // instance set in between stays.
        if (PhoneStatusBar.keyguardHost == this) {
            PhoneStatusBar.keyguardHost = null;
        }
        if (instance == this) {
            instance = null;
        }
        // true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Shows the lock screen in the lock window (once), and checks the front app every 3 s for a
     * while: another app coming to the front brings the lock back (KeyguardCheckTask).
     */
    void show() {
        // While a settings screen opened by the app is in front, the lock stays away; dismiss and
        // the screen going off clear the flag.
        if (launchingSettings && SETTINGS_PACKAGE.equals(getTopPackageName())) {
            return;
        }
        // Set before the view check, so the retry in showRunnable sees the lock as on.
        keyguardShowing = true;
        View view = notifier.getWindowView();
        if (view == null) {
            // The notifier builds its view on the next turn of the main loop.
            handler.post(showRunnable);
            return;
        }
        PhoneStatusBar.keyguardHost = this;
        lockController.attach(view);
        // The window is as tall as the display, in pixels.
        windowController.show(view, getResources().getDisplayMetrics().heightPixels);
        lockerPackage = getTopPackageName();
        // Both packages are read again at each show; allowedPackage is null if the preference was
        // never written.
        allowedPackage = getSharedPreferences("sp_m_locker", Context.MODE_PRIVATE).getString("key_app_package_name", null);
        lockerInFront = false;
        // Resetting the count and removing any pending check keep a single chain: 20 checks 3 s
        // apart cover about 60 s.
        checkCount = CHECKS;
        handler.removeCallbacks(checkRunnable);
        handler.postDelayed(checkRunnable, 3 * 1000);
    }

    /** The unlock: the window goes and the lock ends. */
    @Override
    public void dismiss() {
        keyguardShowing = false;
        launchingSettings = false;
        // Both pending tasks go, so neither a check nor a retry brings the window back after the
        // unlock.
        handler.removeCallbacks(checkRunnable);
        handler.removeCallbacks(showRunnable);
        windowController.hide();
    }

    /** The app in front: the last one the usage stats saw come forward, else the top task. */
    String getTopPackageName() {
        String top = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            UsageStatsManager usage = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            // Events of the last hour are read in order, so the last MOVE_TO_FOREGROUND wins: A
            // then B gives B. The end is now + 1 so that an event stamped at this millisecond is
            // also counted.
            UsageEvents events = usage == null ? null : usage.queryEvents(now - 60 * 60 * 1000, now + 1);
            // One Event object is reused for every read.
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    top = event.getPackageName();
                }
            }
        }
        // With no foreground event in the hour, the top task is asked; null means neither source
        // named a package.
        if (top == null) {
            List<ActivityManager.RunningTaskInfo> tasks =
                    ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                top = tasks.get(0).topActivity.getPackageName();
            }
        }
        return top;
    }

    /** The screen is going off: whether to lock, and the alarm's minute, are read again. */
    void prepareScreenOff() {
        screenOff = true;
        launchingSettings = false;
        // Defaults to off when the preference was never written.
        lockOnScreenOff = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_screen_lock", false);
        // The schedule is refreshed before the alarm time is read, so alarmTime reflects the
        // refresh.
        LockPrefs.refreshSchedule(this);
        alarmTime = LockPrefs.getAlarmTime(this);
    }

    /** The lock screen goes back to its start with the navigation bar shown. */
    void updateScreenOffState() {
        if (keyguardShowing) {
            lockController.resetPanel();
        }
    }

    /** The tip of the app details does not stay over the lock. */
    void finishScreenOff() {
        if (appInfoTip != null) {
            appInfoTip.hide();
        }
    }

    void onScreenTurnedOn() {
        // The alarm minute is read again at each screen on, as at each screen off.
        alarmTime = LockPrefs.getAlarmTime(this);
        if (keyguardShowing) {
            lockController.refreshPanel();
        }
    }

    private WindowManager.LayoutParams windowParams(int height, boolean focusable) {
        // Focusable windows get key input and the soft keyboard; ADJUST_RESIZE shrinks the window
        // for the keyboard rather than letting it cover the window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, height, WindowManager.LayoutParams.TYPE_PHONE,
                focusable ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchored at the top, so the WRAP_CONTENT warning sits at the screen's top edge.
        params.gravity = Gravity.TOP;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        return params;
    }

    /** Shows the weather widget (the weather settings' place item) in its own window. */
    public void openWidget() {
        // At most one widget window exists; a second call does nothing.
        if (widget != null) {
            return;
        }
        widget = new WidgetWeatherView(this);
        // Full screen and focused, so key input goes to the widget.
        windowManager.addView(widget, windowParams(ViewGroup.LayoutParams.MATCH_PARENT, true));
        widget.requestFocus();
    }

    /** Removes the weather widget's window, and its warning. */
    public void closeWidget() {
        // The warning goes first, since it is shown only over the widget.
        hideWarnView();
        if (widget != null) {
            // removeView throws for a view that is not attached; the error is logged and the field
            // is still cleared.
            try {
                windowManager.removeView(widget);
            } catch (Exception e) {
                e.printStackTrace();
            }
            widget = null;
        }
    }

    /** Over the open widget: the weather could not be updated. */
    public void showWarnView() {
        // Needs an open widget and no warning already shown.
        if (widget == null || warnView != null) {
            return;
        }
        warnView = new WarnView(this);
        windowManager.addView(warnView, windowParams(ViewGroup.LayoutParams.WRAP_CONTENT, true));
        warnView.requestFocus();
    }

    public void hideWarnView() {
        if (warnView != null) {
            try {
                windowManager.removeView(warnView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even after a failed removal, so a later showWarnView can add a new one.
            warnView = null;
        }
    }
}
