/*
 * Collects alarm, ringer and headset state into a bit set and tells listeners which bits changed.
 * setListening(true) registers for the three broadcasts, takes the headset state from the sticky
 * reply, and runs a first update marked immediate. Each later broadcast reruns update, which
 * rebuilds every flag from the system services and compares the result with the last state.
 */
package com.mm.mmlocker.statusbar.policy;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.ArrayList;

/**
 * The lock screen's status policy: whether an alarm is set, whether the ringer is silent or on
 * vibrate, and whether a headset is plugged in, as one set of flags. While listening it reads
 * them again on each of the matching system broadcasts and tells its listeners what changed.
 */
public class StatusBarPolicy extends BroadcastReceiver {
    /**
     * Distinct bits that update walks from 1 up to 8 by doubling, so a new flag must be the next
     * power of two to be reported.
     */
    public static final int FLAG_ALARM = 1;
    public static final int FLAG_SILENT = 2;
    public static final int FLAG_VIBRATE = 4;
    public static final int FLAG_HEADSET = 8;

    private final Context context;
    private final ArrayList<StatusBarPolicyListener> listeners = new ArrayList<StatusBarPolicyListener>();
    private int state;
    /**
     * Only the headset broadcast carries this value, so it is kept between updates; the other
     * reads cannot recover it.
     */
    private boolean headset;
    private boolean listening;

    public StatusBarPolicy(Context context) {
        this.context = context;
    }

    public void addListener(StatusBarPolicyListener listener) {
        listeners.add(listener);
    }

    /** The flags as last read. */
    public int getState() {
        return state;
    }

    public void setListening(boolean listen) {
        // Repeated calls do nothing, so the receiver is registered or unregistered at most once.
        if (listen == listening) {
            return;
        }
        listening = listen;
        if (listen) {
            IntentFilter filter = new IntentFilter(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED);
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            // The headset broadcast is sticky: registering gives the current plug state at once.
            Intent sticky = context.registerReceiver(this, filter);
            if (sticky != null && Intent.ACTION_HEADSET_PLUG.equals(sticky.getAction())) {
                headset = sticky.getIntExtra("state", 0) != 0;
            }
            // state starts at 0, so on the first start every set flag is reported as on. After a
            // stop the old flags are kept, and only differences are sent.
            update(true);
        } else {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // Other broadcasts only trigger a reread; the alarm and ringer are queried fresh.
            headset = intent.getIntExtra("state", 0) != 0;
        }
        update(false);
    }

    private void update(boolean immediate) {
        int newState = 0;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null && alarms.getNextAlarmClock() != null) {
            newState |= FLAG_ALARM;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            int ringer = audio.getRingerMode();
            // Silent and vibrate are exclusive: at most one of the two bits is set.
            if (ringer == AudioManager.RINGER_MODE_SILENT) {
                newState |= FLAG_SILENT;
            } else if (ringer == AudioManager.RINGER_MODE_VIBRATE) {
                newState |= FLAG_VIBRATE;
            }
        }
        if (headset) {
            newState |= FLAG_HEADSET;
        }
        // Example: state 1 (alarm) becoming 3 (alarm and silent) gives changed 2, so each listener
        // gets one call for FLAG_SILENT with on true.
        int changed = newState ^ state;
        state = newState;
        // A copy is iterated, so a listener added during the callbacks does not disturb the loop.
        for (StatusBarPolicyListener listener : new ArrayList<StatusBarPolicyListener>(listeners)) {
            for (int flag = FLAG_ALARM; flag <= FLAG_HEADSET; flag <<= 1) {
                if ((changed & flag) != 0) {
                    listener.onStatusFlagsChanged(flag, (newState & flag) != 0, immediate);
                }
            }
            // Called even when no flag changed.
            listener.onStatusUpdate();
        }
    }
}
