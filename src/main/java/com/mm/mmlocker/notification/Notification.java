/*
 * A subclass of the platform notification that adds nothing, so the platform's constructors and
 * public fields serve as the lock screen's own type.
 */
package com.mm.mmlocker.notification;

import android.os.Parcel;

/**
 * The app's notification: what the lock screen shows of one captured notification. It keeps the
 * platform fields it uses (when, contentIntent, priority, flags, largeIcon, extras with the
 * title under EXTRA_TITLE and the text under EXTRA_TEXT). Build one with NotificationBuilder.
 */
public class Notification extends android.app.Notification {

    public Notification() {
        super();
    }

    /**
     * Rebuilds one from a parcel in the platform's notification format.
     */
    public Notification(Parcel parcel) {
        super(parcel);
    }
}
