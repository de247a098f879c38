/*
 * Touch listener that, at touch-down on a notification, saves the notification's title and text to
 * the default shared preferences under notifi_title and notifi_text. GutsMenuListener reads these
 * keys back on a later long press to show the notification info. The info it shows is therefore
 * that of the last notification touched.
 */
package com.mm.mmlocker.statusbar;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.mm.mmlocker.notification.Notification;

class TouchSettingsSaver
        implements View.OnTouchListener
{
    final NotificationStatusBar statusBar;
    private final StatusBarNotification notification;

    TouchSettingsSaver(NotificationStatusBar statusBar, StatusBarNotification notification)
    {
        this.statusBar = statusBar;
        this.notification = notification;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only ACTION_DOWN is handled. Returning false lets click and long-press handling
        // still run.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Either extra is null when the notification did not set it, and putString with
                // null removes the key, so later reads get the default of null.
                Bundle extras = this.notification.getNotification().extras;
                String title = extras.getString(Notification.EXTRA_TITLE);
                String text = extras.getString(Notification.EXTRA_TEXT);
                // commit blocks until each write finishes, and the two keys are written in two
                // separate edits.
                PreferenceManager.getDefaultSharedPreferences(this.statusBar.context).edit().putString("notifi_title", title).commit();
                PreferenceManager.getDefaultSharedPreferences(this.statusBar.context).edit().putString("notifi_text", text).commit();
                break;
            }
            default:
                break;
        }
        return false;
    }
}
