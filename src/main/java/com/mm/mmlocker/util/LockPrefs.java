/*
 * Reads and writes the locker's settings in the app's default shared preferences, and commits each
 * write at once. The lock type, the saved PIN hash and pattern, the intruder-photo threshold and
 * the next alarm minute are all kept there.
 */
package com.mm.mmlocker.util;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lock's stored settings. The lock type is one value under one key: 0 none (slide), 1 PIN,
 * 2 pattern; its getters and setters below are that same value under the names the callers use,
 * so choosing "none" drops a PIN or pattern lock. The pattern and the PIN hash are saved by
 * ChooseLockPattern and LockPinView under their own keys.
 */
public final class LockPrefs {
    public static final String KEY_LOCK_TYPE = "key_lock_type";
    public static final String KEY_PATTERN = "key_lock_pattern_pwd";
    public static final String KEY_PIN = "key_pin_code";
    /** The next alarm's day and minute, as refreshSchedule writes it (e.g. "Mon7:30"). */
    public static final String KEY_ALARM_TIME = "key_next_alarm_time";
    /** The intruder selfie is on (the intruder settings write it). */
    public static final String KEY_INTRUDER = "enable_intruder";
    /**
     * How many wrong tries in a row on the lock screen take the intruder photo, an int
     * (IntruderSettingActivity.setErrorCount writes it); DEFAULT_ERROR_COUNT before it is set.
     */
    public static final String KEY_ERROR_COUNT = "intruder_error_count";
    public static final int DEFAULT_ERROR_COUNT = 3;

    private LockPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getLockType(Context context) {
        // With nothing stored the type is 0, so a fresh install starts with the slide lock.
        return prefs(context).getInt(KEY_LOCK_TYPE, 0);
    }

    public static void setLockType(Context context, int type) {
        // commit() writes synchronously, so the new type is on disk by the time this returns.
        prefs(context).edit().putInt(KEY_LOCK_TYPE, type).commit();
    }

    public static int getLockMode(Context context) {
        return getLockType(context);
    }

    public static void setLockMode(Context context, int type) {
        setLockType(context, type);
    }

    public static void setMode(Context context, int type) {
        setLockType(context, type);
    }

    /**
     * What Back does on the lock screen: 0 with no PIN or pattern (there is nothing to go back
     * from), else the lock type, and the status bar takes the press (it closes the PIN or pattern
     * view back to the slide view).
     */
    public static int getBackMode(Context context) {
        return getLockType(context);
    }

    /** The pattern ChooseLockPattern saved, in PatternStorage's digit form; null before one. */
    public static String getSavedPattern(Context context) {
        return prefs(context).getString(KEY_PATTERN, null);
    }

    /** The hash (PinHasher) of the PIN LockPinView saved; null before one. */
    public static String getPinHash(Context context) {
        return prefs(context).getString(KEY_PIN, null);
    }

    public static String getPin(Context context) {
        // Returns the stored hash, never a PIN in clear form.
        return getPinHash(context);
    }

    /**
     * The wrong try that takes the intruder photo: the error count while the intruder selfie is
     * on, else 0 (never).
     */
    public static int getIntruderTry(Context context) {
        // With the intruder selfie off, the stored count is never read, so 0 is the only answer.
        if (!prefs(context).getBoolean(KEY_INTRUDER, false)) {
            return 0;
        }
        // Before the count is ever set, three wrong tries take the photo.
        return prefs(context).getInt(KEY_ERROR_COUNT, DEFAULT_ERROR_COUNT);
    }

    /**
     * Reads the next alarm the system has set and stores its day and minute, in the form the lock
     * service compares with the clock each minute to step aside when the alarm rings; none is
     * stored when no alarm is set.
     */
    public static void refreshSchedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A missing alarm service and no alarm clock set both lead to null being stored.
        AlarmManager.AlarmClockInfo next = alarmManager == null ? null : alarmManager.getNextAlarmClock();
        String time = null;
        if (next != null) {
            // The format follows the user's 12- or 24-hour setting and joins the short weekday
            // directly to the time. The formatter uses the default locale and time zone.
            String format = DateFormat.is24HourFormat(context) ? "EEEkk:mm" : "EEEh:mm";
            // Any spaces in the formatted text are removed, so the stored value is one unbroken
            // word.
            time = new SimpleDateFormat(format).format(new Date(next.getTriggerTime())).replace(" ", "");
        }
        // Putting null removes the key, so after a refresh with no alarm getAlarmTime returns null
        // and no old minute is left behind.
        prefs(context).edit().putString(KEY_ALARM_TIME, time).commit();
    }

    /** The alarm minute refreshSchedule stored, or null. */
    public static String getAlarmTime(Context context) {
        return prefs(context).getString(KEY_ALARM_TIME, null);
    }
}
