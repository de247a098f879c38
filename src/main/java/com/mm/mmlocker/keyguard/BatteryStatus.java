/*
 * Keeps a global list of status TextViews alongside two static flags. attach shows the current
 * state at once, and update redraws every attached line after the flags change. The lines are held
 * weakly, so a dropped view can be freed without detach and is removed at the next attach or
 * detach. All of these calls touch views, so they belong on the main thread.
 */
package com.mm.mmlocker.keyguard;

import android.view.View;
import android.widget.TextView;

import com.mm.mmlocker.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The charging state shown on the lock screen. The lock service sets charging and charged from
 * the battery broadcast and calls update(); every status line attached here then reads
 * "Charging" or "Charged", or is hidden when the battery is neither.
 */
public final class BatteryStatus {
    public static boolean charging;
    public static boolean charged;

    private static final List<WeakReference<TextView>> lines = new ArrayList<WeakReference<TextView>>();

    private BatteryStatus() {
    }

    /** Shows the charging state in this line from now on, until detach. */
    public static void attach(TextView line) {
        // Detaching first keeps one entry per view when the same line is attached twice, and also
        // removes entries whose views have been freed.
        detach(line);
        lines.add(new WeakReference<TextView>(line));
        show(line);
    }

    public static void detach(TextView line) {
        for (Iterator<WeakReference<TextView>> it = lines.iterator(); it.hasNext();) {
            TextView view = it.next().get();
            if (view == null || view == line) {
                it.remove();
            }
        }
    }

    public static void update() {
        // Iterates over a copy, so the list can change while the lines are redrawn.
        for (WeakReference<TextView> ref : new ArrayList<WeakReference<TextView>>(lines)) {
            TextView line = ref.get();
            if (line != null) {
                show(line);
            }
        }
    }

    private static void show(TextView line) {
        // Charged wins when both flags are set. When neither is set, the line is hidden and keeps
        // its old text.
        if (charged) {
            line.setText(R.string.keyguard_charged);
            line.setVisibility(View.VISIBLE);
        } else if (charging) {
            line.setText(R.string.keyguard_charging);
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }
}
