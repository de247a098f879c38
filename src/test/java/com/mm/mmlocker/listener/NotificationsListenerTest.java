/*
 * Tests how NotificationsListener writes posted notifications into NotificationProvider, and how
 * the provider resolves row URIs. A helper builds a platform StatusBarNotification, hands it to
 * the listener and idles the main looper. row() and newest() then read the stored rows back
 * through the content resolver, so each check rests only on what the provider holds. Filtering
 * follows the "sp_m_locker" and default preferences, which the listener re-reads when the
 * "key_notification_preferences_listener" broadcast arrives.
 */
package com.mm.mmlocker.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import com.mm.mmlocker.provider.NotificationProvider;
import com.mm.mmlocker.provider.NotificationStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NotificationsListenerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private StatusBarNotification post(NotificationsListener listener, String pkg, int id, String title, String text,
                                       PendingIntent tap) {
        Notification notification = new Notification.Builder(app)
                .setSmallIcon(android.R.drawable.star_on)
                .setLargeIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
                .setContentTitle(title).setContentText(text).setContentIntent(tap).build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 10001, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
        listener.onNotificationPosted(sbn);
        // Idling lets any work the listener posted to the main looper finish before the provider
        // is queried.
        ShadowLooper.idleMainLooper();
        return sbn;
    }

    /** Title, text, notif_id and icon file of the package's row, "" when it has none. */
    private String row(String pkg) {
        // The row with _id 100 is left out here. newest() reads that row on its own, and its
        // column 1 is expected to name the package posted last.
        try (Cursor cursor = app.getContentResolver().query(NotificationProvider.CONTENT_URI, NotificationStore.PROJECTION,
                "package_name = ? and _id != ? ", new String[] {pkg, "100"}, null)) {
            // Reads columns by PROJECTION index: 3 is the title, 4 the text, 2 the notif_id, 7 the
            // icon path and 0 the _id. A result looks like "title|text|7|true|<id>", where the
            // true or false says whether the icon file exists.
            return cursor.moveToFirst() ? cursor.getString(3) + "|" + cursor.getString(4) + "|" + cursor.getInt(2)
                    + "|" + new File(cursor.getString(7)).exists() + "|" + cursor.getInt(0) : "";
        }
    }

    private String newest() {
        try (Cursor cursor = app.getContentResolver().query(NotificationProvider.CONTENT_URI, NotificationStore.PROJECTION,
                "_id = ? ", new String[] {"100"}, null)) {
            return cursor.moveToFirst() ? cursor.getString(1) : null;
        }
    }

    /** The URI insert returns is the row's own: a query and a delete with a where reach that row alone. */
    @Test
    public void aRowsUriReachesThatRowAlone() {
        ContentValues values = new ContentValues();
        values.put("package_name", "com.example.chat");
        // The same values are inserted twice, so the two rows differ only in the ids carried by
        // their URIs.
        Uri first = app.getContentResolver().insert(NotificationProvider.CONTENT_URI, values);
        Uri second = app.getContentResolver().insert(NotificationProvider.CONTENT_URI, values);
        try (Cursor cursor = app.getContentResolver().query(first, NotificationStore.PROJECTION, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
        // Both rows match the where clause, yet the delete through the second URI removes only
        // one. So the id in the URI is combined with the selection, not replaced by it.
        assertEquals(1, app.getContentResolver().delete(second, "package_name = ? ", new String[] {"com.example.chat"}));
        try (Cursor cursor = app.getContentResolver().query(NotificationProvider.CONTENT_URI, NotificationStore.PROJECTION, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The row left is the first one: its _id equals the first URI's last segment.
            assertEquals(first.getLastPathSegment(), cursor.getString(0));
        }
    }

    @Test
    public void aPostedNotificationIsStoredAndItsTapCached() {
        // This cache is a separate instance, yet it must find the tap intent the listener stored,
        // keyed by the row id.
        NotificationIntentCache cache = new NotificationIntentCache(app);
        NotificationsListener listener = Robolectric.setupService(NotificationsListener.class);
        PendingIntent tap = PendingIntent.getActivity(app, 0, new Intent("chat.OPEN"), PendingIntent.FLAG_IMMUTABLE);
        StatusBarNotification sbn = post(listener, "com.example.chat", 7, "Ann", "See you at six", tap);

        String row = row("com.example.chat");
        // The trailing _id changes from run to run, so it is cut off before comparing. "true"
        // means the large icon was written to a file.
        assertEquals("Ann|See you at six|7|true", row.substring(0, row.lastIndexOf('|')));
        assertEquals("com.example.chat", newest());
        assertSame(tap, cache.getPendingIntent(Integer.parseInt(row.substring(row.lastIndexOf('|') + 1))));

        // Removal deletes the package's row, so row() then returns "".
        listener.onNotificationRemoved(sbn);
        assertEquals("", row("com.example.chat"));
    }

    @Test
    public void onlyTheChosenAppsAreCapturedWhileCaptureIsOn() {
        // With choose-all off, the chosen-apps string names only com.example.mail, so only that
        // package should be captured.
        app.getSharedPreferences("sp_m_locker", 0).edit().putString("key_notification_chose_apps", ";com.example.mail")
                .putBoolean("key_choose_all_app", false).commit();
        NotificationsListener listener = Robolectric.setupService(NotificationsListener.class);
        post(listener, "com.example.chat", 1, "Ann", "Hi", null);
        post(listener, "com.example.mail", 2, "Bob", "Invoice", null);
        assertEquals("", row("com.example.chat"));
        // replaceAll strips the trailing "|<id>" so the comparison ignores the generated row id.
        assertEquals("Bob|Invoice|2|true", row("com.example.mail").replaceAll("\\|\\d+$", ""));

        // The settings tell the listener to reload: all apps, contents hidden.
        app.getSharedPreferences("sp_m_locker", 0).edit().putBoolean("key_choose_all_app", true).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_hide_sensitive", true).commit();
        // The broadcast is what makes the listener re-read both preference files, and idling
        // delivers it before the next post.
        app.sendBroadcast(new Intent("key_notification_preferences_listener"));
        ShadowLooper.idleMainLooper();
        post(listener, "com.example.chat", 1, "Ann", "Hi", null);
        // With sensitive contents hidden, the title is kept but the text is stored as "Contents
        // hidden".
        assertEquals("Ann|Contents hidden|1|true", row("com.example.chat").replaceAll("\\|\\d+$", ""));

        // Turning enable_notification off stops capture entirely, even with all apps chosen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_notification", false).commit();
        app.sendBroadcast(new Intent("key_notification_preferences_listener"));
        ShadowLooper.idleMainLooper();
        post(listener, "com.example.news", 3, "News", "Rain", null);
        assertEquals("", row("com.example.news"));
    }
}
