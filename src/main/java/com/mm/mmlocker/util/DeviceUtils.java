/*
 * Static helpers for a lock screen: reading and toggling device settings (mobile data, Wi-Fi,
 * Bluetooth, auto-rotation, ringer), launching store, share and email intents, caching the app
 * version, and finding which running package plays music. When a toggle throws, showGuardOverlay
 * adds a full-screen system window whose view and window manager sit in package-level static
 * fields, so the overlay listener classes can remove it. The static lock serializes media receiver
 * lookups, and the music lookup uses the application instance instead of a Context argument.
 */
package com.mm.mmlocker.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.mm.mmlocker.R;
import com.mm.mmlocker.keyguard.KeyguardApplication;

import java.util.Iterator;
import java.util.List;

public class DeviceUtils {
    public static String TAG = "locker";
    /**
     * Stays "unknown" until getAppVersion reads a version name; while it holds that marker, later
     * calls retry.
     */
    private static String cachedVersion = "unknown";
    public static String sysStatusBarKey = "enable_sys_status_bar";
    public static String kkmStatusBarKey = "enable_kkm_status_bar";
    /**
     * The lock window's type follows the status-bar choice (personalization writes the pair as
     * one-or-the-other): the system's status bar puts the lock in a phone window below it, the
     * app's own status bar puts it in a system-error window above it.
     */
    public static String KEY_PHONE_WINDOW = sysStatusBarKey;
    public static String KEY_SYSTEM_ERROR_WINDOW = kkmStatusBarKey;
    /**
     * Serializes findMusicPlayerPackage across threads.
     */
    public static Object lock = new Object();

    /**
     * Asks the package manager for every activity that answers MAIN with the LAUNCHER category;
     * the list holds ResolveInfo objects.
     */
    public static List getLauncherActivities(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        return pm.queryIntentActivities(mainIntent, 0);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This reports only the mobile network and ignores Wi-Fi.
        android.net.NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Connecting counts as connected, and a missing mobile network info gives false.
        return ni != null ? ni.isConnectedOrConnecting() : false;
    }

    public static void setMobileDataEnabled(Context context, boolean enabled) {
        ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // This reaches a hidden ConnectivityManager method through reflection. Any failure is
            // printed and shown with the guard overlay below; callers get no result.
            java.lang.reflect.Method method = conman.getClass().getMethod("setMobileDataEnabled", new Class[]{Boolean.TYPE});
            method.invoke(conman, new Object[]{Boolean.valueOf(enabled)});
        } catch (Exception e) {
            e.printStackTrace();
            // Android 5 and later have no such method for apps: say the setting could not be changed.
            showGuardOverlay();
        }
    }

    /**
     * The context is unused; a device without a Bluetooth adapter reports false.
     */
    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        return ba != null ? ba.isEnabled() : false;
    }

    /**
     * Any exception from the Wi-Fi service shows the guard overlay instead of propagating.
     */
    public static void setWifiEnabled(Context context, boolean enable) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wm.setWifiEnabled(enable);
        } catch (Exception e) {
            showGuardOverlay();
        }
    }

    /**
     * A device without an adapter does nothing; exceptions from enable or disable show the guard
     * overlay, and their boolean results are ignored.
     */
    public static void setBluetoothEnabled(Context context, boolean enable) {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        try {
            if (ba != null) {
                if (enable)
                    ba.enable();
                else
                    ba.disable();
            }
        } catch (Exception e) {
            showGuardOverlay();
        }
    }

    public static boolean isAutoRotationEnabled(Context context) {
        // A missing setting reads as 0, and only the value 1 counts as enabled.
        int status = android.provider.Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", 0);
        return status == 1;
    }

    /**
     * Writes mode unchanged into the same system setting, so 1 turns rotation on and 0 off as
     * isAutoRotationEnabled reads it.
     */
    public static void setAutoRotation(Context context, int mode) {
        android.provider.Settings.System.putInt(context.getContentResolver(), "accelerometer_rotation", mode);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifiNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetInfo.isConnected();
    }

    /**
     * Tries the store app's market link first; if no activity handles it, retries the web link
     * with any handler, and shows a toast only when both fail.
     */
    public static void openPlayStore(Context context, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        if (startActivitySafely(context, intent))
            return;
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        // Clearing the package lets any app that handles the web link open it.
        intent.setPackage(null);
        boolean result = startActivitySafely(context, intent);
        if (!result)
            Toast.makeText(context, context.getString(R.string.no_google_play_toast), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only ActivityNotFoundException becomes false; other exceptions from startActivity propagate.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        boolean success = true;
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException nfe) {
            success = false;
        }
        return success;
    }

    /**
     * Returns the system ringer mode, or -1 for any value outside silent, vibrate and normal.
     */
    public static int getRingerMode(Context context) {
        AudioManager audiomanager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        return normalizeRingerMode(audiomanager.getRingerMode());
    }

    /**
     * The index goes straight to AudioManager, so it must be one of the RINGER_MODE constants; the
     * -1 that getRingerMode can return is not one.
     */
    public static void setRingerMode(Context context, int ringerModeIndex) {
        AudioManager audiomanager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audiomanager.setRingerMode(ringerModeIndex);
    }

    private static int normalizeRingerMode(int mode) {
        int index = -1;
        if (mode == AudioManager.RINGER_MODE_SILENT || mode == AudioManager.RINGER_MODE_VIBRATE || mode == AudioManager.RINGER_MODE_NORMAL)
            index = mode;

        return index;
    }

    /**
     * Maps the current mode to an icon; an unknown mode (-1) falls to default and gets the same
     * icon as normal.
     */
    public static Drawable getRingerIcon(Context context) {
        Drawable bg = null;
        int mode = getRingerMode(context);
        android.content.res.Resources resources = context.getResources();
        switch (mode) {
            default:
                bg = resources.getDrawable(R.drawable.ic_ringer_on_vibrate_off);
                break;

            case AudioManager.RINGER_MODE_SILENT:
                bg = resources.getDrawable(R.drawable.ic_ringer_off_vibrate_off);
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                bg = resources.getDrawable(R.drawable.ic_ringer_off_vibrate_on);
                break;

            case AudioManager.RINGER_MODE_NORMAL:
                bg = resources.getDrawable(R.drawable.ic_ringer_on_vibrate_off);
                break;
        }
        return bg;
    }

    /**
     * Opens a chooser for sharing text; any failure is silently ignored.
     */
    public static void shareApp(Context context) {
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.share_subject));
            shareIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.share_message));
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.btn_share)));
        } catch (Exception e) {
        }
    }

    /**
     * Reads versionName once and caches it in the static field; while the value is "unknown" each
     * call retries, and a null versionName or any failure leaves "unknown".
     */
    public static String getAppVersion(Context context) {
        if (cachedVersion == null || cachedVersion.equals("unknown")) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null)
                    cachedVersion = pi.versionName;
            } catch (Throwable e) {
            }
            if (cachedVersion == null)
                cachedVersion = "unknown";
        }
        return cachedVersion;
    }

    /**
     * A missing email app shows a toast; every other exception is swallowed.
     */
    public static void sendFeedbackEmail(Context context, String email, String subject, String text) {
        try {
            Intent i = new Intent("android.intent.action.SENDTO");
            i.setData(Uri.parse("mailto:" + email));
            i.putExtra("android.intent.extra.SUBJECT", subject);
            i.putExtra("android.intent.extra.TEXT", text);
            context.startActivity(i);
        } catch (android.content.ActivityNotFoundException nfe) {
            Toast.makeText(context, context.getString(R.string.no_email_app_toast), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
        }
    }

    /**
     * Returns null when the application instance or audio service is missing or no music is
     * active; otherwise the first running package that has a media button receiver.
     */
    public static String getMusicPlayingPackage() {
        Context context = KeyguardApplication.getInstance();
        if (context == null)
            return null;
        android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null != am)
            return am.isMusicActive() ? getRunningMusicPackage(context) : null;
        return null;
    }

    /**
     * Walks every running process and every package in it, returning the first package that
     * findMusicPlayerPackage accepts; any exception is printed and gives null. Each candidate
     * package triggers a fresh receiver query, so the cost grows with processes times packages.
     */
    private static String getRunningMusicPackage(Context context) {
        String pg = null;
        if (context == null)
            return null;
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List procList = am.getRunningAppProcesses();
            for (Iterator iterator = procList.iterator(); iterator.hasNext(); ) {
                android.app.ActivityManager.RunningAppProcessInfo procInfo = (android.app.ActivityManager.RunningAppProcessInfo) iterator.next();
                if (procInfo != null) {
                    String pgList[] = procInfo.pkgList;
                    if (pgList != null) {
                        int count = pgList.length;
                        int index = 0;
                        while (index < count) {
                            String name = pgList[index];
                            pg = findMusicPlayerPackage(name);
                            if (TextUtils.isEmpty(pg)) {
                                index++;
                                continue;
                            }
                            return pg;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Returns the package name if it has a media button receiver, otherwise null.
    public static String findMusicPlayerPackage(String packageName) {
        Context context;
        if (TextUtils.isEmpty(packageName))
            return null;
        context = KeyguardApplication.getInstance().getApplicationContext();
        if (context == null)
            return null;
        // The query and the scan both run under the shared lock, so concurrent lookups run one at
        // a time.
        synchronized (lock) {
            List services = queryMediaButtonReceivers(context);
            if (services != null) {
                Iterator iterator = services.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo info = (ResolveInfo) iterator.next();
                    if (info.activityInfo.packageName.equals(packageName))
                        return info.activityInfo.packageName;
                }
            }
            return null;
        }
    }

    /**
     * Lists broadcast receivers for MEDIA_BUTTON; returns null if the query throws.
     */
    public static List queryMediaButtonReceivers(Context context) {
        List services = null;
        Intent mediaButtonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
        try {
            services = context.getPackageManager().queryBroadcastReceivers(mediaButtonIntent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return services;
    }
   /**
    * Package-private so the overlay listeners can remove the overlay; both fields are replaced on
    * each showGuardOverlay call.
    */
   static WindowManager windowManager;
     static View overlayView;
    private static WindowManager.LayoutParams overlayParams;
    private static ConnectivityManager connectivityManager;

    // Full-screen overlay shown when a system toggle could not be changed.
    public static void showGuardOverlay() {
        // Each call inflates a new view and overwrites overlayView, and the listeners remove
        // whatever overlayView holds when they fire.
        overlayView= View.inflate(KeyguardApplication.getInstance(), R.layout.user_permission_guard_view, null);
        settingButton = (Button) overlayView.findViewById(R.id.setting_permission);
        windowManager = (WindowManager) KeyguardApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Full-screen translucent system-error window that lets touches outside it pass to windows
        // behind, reports outside touches and dismisses the keyguard.
        overlayParams = new android.view.WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
                PixelFormat.TRANSLUCENT);
        overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        overlayParams.gravity = Gravity.BOTTOM;
        windowManager.addView(overlayView, overlayParams);
        // A tap on the overlay itself, a tap on its settings button or a Back press each removes
        // the overlay.
        overlayView.setOnClickListener(new OverlayDismissClickListener());
        settingButton.setOnClickListener(new OverlayButtonClickListener());
        // Focus lets the view receive the Back key through its key listener.
        overlayView.setFocusable(true);
        overlayView.setFocusableInTouchMode(true);
        overlayView.setOnKeyListener(new OverlayKeyListener());
    }

    private static Button settingButton;


    /**
     * True only when an active network exists, reports connected and is in the CONNECTED state;
     * also stores the manager in a static field.
     */
    public static boolean isNetworkAvailable(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        android.net.NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected())
            return false;
        if (networkInfo.getState() == android.net.NetworkInfo.State.CONNECTED)
            return true;
        else
            return false;
    }

}
