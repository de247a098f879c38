/*
 * Parcelable creator that rebuilds a StatusBarNotification from a parcel and allocates typed
 * arrays for unparceling; each interface method forwards to a public helper.
 */
package com.mm.mmlocker.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

class NotificationCreator
        implements Parcelable.Creator<StatusBarNotification>
{
    @Override
    public StatusBarNotification createFromParcel(Parcel parcel)
    {
        return readNotification(parcel);
    }

    @Override
    public StatusBarNotification[] newArray(int size)
    {
        return newNotificationArray(size);
    }

    public StatusBarNotification readNotification(Parcel parcel)
    {
        // The parcel constructor must read the fields in the same order the object wrote them.
        return new StatusBarNotification(parcel);
    }

    public StatusBarNotification[] newNotificationArray(int size)
    {
        // The array's elements start as null, and the caller fills them.
        return new StatusBarNotification[size];
    }
}
