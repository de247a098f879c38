/*
 * Routes broadcasts to the status bar by action. The action is stored in the bar's lastAction and
 * compared against system-dialog close, screen off, screen on, notification removal, demo, artwork
 * and media status actions. A notification removal updates three places in turn: the bar's own
 * list, the notification content provider, and other listeners through a follow-up broadcast.
 */
package com.mm.mmlocker.statusbar.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mm.mmlocker.provider.NotificationProvider;
import com.mm.mmlocker.util.DeviceUtils;

class StatusBarBroadcastReceiver extends BroadcastReceiver {
    final PhoneStatusBar phoneBar;

    StatusBarBroadcastReceiver(PhoneStatusBar phoneBar) {
        this.phoneBar = phoneBar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The action is stored on the bar, so it is shared state; every branch below compares
            // against this stored value rather than a local one.
            phoneBar.lastAction = intent.getAction();
        }
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(phoneBar.lastAction)) {
            String reason = intent.getStringExtra("reason");
            int flags = 0;
            // A reason of recentapps maps to flag 2; any other reason, or none, passes 0.
            if (reason != null && reason.equals("recentapps")) {
                flags = 2;
            }
            phoneBar.onCloseSystemDialogs(flags);
        } else if (Intent.ACTION_SCREEN_OFF.equals(phoneBar.lastAction)) {
            // The screen is marked off first, then state is reset, pending screen-off work is
            // cancelled and the off sequence is finished, in that order.
            phoneBar.screenOn = false;
            phoneBar.setScreenActive(false);

            phoneBar.resetOnScreenOff();

            phoneBar.cancelScreenOffWork();

            phoneBar.finishScreenOff();

        } else if (Intent.ACTION_SCREEN_ON.equals(phoneBar.lastAction)) {
            phoneBar.screenOn = true;

            // Any exception from the screen-on handling is printed and swallowed, so the receiver
            // still returns normally.
            try {
                phoneBar.onScreenTurnedOn();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_remove_notification".equals(phoneBar.lastAction)) {
            String data = intent.getStringExtra("key_remove_notification");
            if (data != null) {
                try {
                    // data format: pkgName:notificationId
                    // example: com.android.settings:123
                    String[] tempArray = data.split(":");
                    // Only a value that splits into exactly two parts is processed; for example,
                    // a:b:c gives three parts and is ignored.
                    if (tempArray.length == 2) {
                        // The bar removes the notification using the full package:id string as its
                        // key.
                        phoneBar.removeNotification(data, null);

                        String notifId = tempArray[1];
                        // Deletes the provider rows whose notif_id matches the id text, for
                        // example 123.
                        phoneBar.context.getContentResolver().delete(NotificationProvider.CONTENT_URI, "notif_id = ? ",
                                new String[]{notifId});

                        String packageName = tempArray[0];
                        Intent removeIntent = new Intent("key_remove_specify_notification");
                        // A non-numeric id throws here after the removal and the delete have
                        // already run; the catch below prints the error and no broadcast is sent.
                        int notifIdInt = Integer.parseInt(notifId);
                        removeIntent.putExtra("key_extra_notify_id", notifIdInt);
                        removeIntent.putExtra("key_extra_pkg_name", packageName);
                        phoneBar.context.sendBroadcast(removeIntent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if ("com.mm.mmlocker.demo".equals(phoneBar.lastAction)) {
            phoneBar.dispatchDemoCommand(intent);
        } else if ("fake_artwork".equals(phoneBar.lastAction)) {
            // Artwork broadcasts are ignored.
        } else if ("action_media_controller_status".equals(phoneBar.lastAction)) {
            // Media status is applied only while some package is reported as playing music; a
            // missing extra defaults to MEDIA_PLAYING.
            if (DeviceUtils.getMusicPlayingPackage() != null) {
                int mediaStatus =
                        intent.getIntExtra("media_status", PhoneStatusBar.MEDIA_PLAYING);

                phoneBar.updateMediaStatus(mediaStatus);
            }
        }
    }
}
