/*
 * Turns a stop command from the lock screen into a pause for the music app and then forgets the
 * music info. onReceive first filters on the command. It then takes one of two paths, depending on
 * whether a player package came with the intent. Either way a stop ends by clearing MediaInfo.
 * sendMediaKey builds one key broadcast for each action, addressed to the given package.
 */
package com.mm.mmlocker.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.mm.mmlocker.util.MediaInfo;

/**
 * Carries out the lock screen's music commands on the player that plays (EXTRA_PACKAGE). Command 1
 * (the music card's clean button) stops it: a pause key goes to that player's media button
 * receiver and its service command, or, with no package known, to whatever plays; the music
 * info is then forgotten.
 */
public class MediaControllerBrocastReceiver extends BroadcastReceiver {
    public static final String EXTRA_COMMAND = "media_command";
    public static final String EXTRA_PACKAGE = "media_package";
    public static final int COMMAND_STOP = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which is no command, so the broadcast is dropped and the
        // music info is kept.
        if (intent.getIntExtra(EXTRA_COMMAND, 0) != COMMAND_STOP) {
            return;
        }
        String player = intent.getStringExtra(EXTRA_PACKAGE);
        if (player != null) {
            // A full key press is a down event and then an up event, so both go out in this order.
            sendMediaKey(context, player, KeyEvent.ACTION_DOWN);
            sendMediaKey(context, player, KeyEvent.ACTION_UP);
            // Players built on the stock music app also take its service command.
            Intent command = new Intent("com.android.music.musicservicecommand");
            command.setPackage(player);
            command.putExtra("command", "pause");
            context.sendBroadcast(command);
        } else {
            // getSystemService may return null; then no key is sent, but the info is still cleared
            // below.
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                long now = SystemClock.uptimeMillis();
                audio.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE, 0));
                audio.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE, 0));
            }
        }
        // This runs on both paths, so the card's info goes even if no player acted on the pause.
        MediaInfo.clear();
    }

    private static void sendMediaKey(Context context, String player, int action) {
        // Down time and event time are both taken now, so each event of the pair gets its own
        // time, and the up comes at or after the down.
        long now = SystemClock.uptimeMillis();
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON);
        key.setPackage(player);
        key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, KeyEvent.KEYCODE_MEDIA_PAUSE, 0));
        context.sendBroadcast(key);
    }
}
