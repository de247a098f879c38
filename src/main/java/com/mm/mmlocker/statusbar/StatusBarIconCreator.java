/*
 * Parcelable creator for StatusBarIcon that builds an icon from a parcel or allocates an array of
 * a given size, each through a public helper.
 */
package com.mm.mmlocker.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

class StatusBarIconCreator
        implements Parcelable.Creator<StatusBarIcon>
{
    @Override
    public StatusBarIcon createFromParcel(Parcel parcel)
    {
        return createIcon(parcel);
    }

    public StatusBarIcon createIcon(Parcel parcel)
    {
        return new StatusBarIcon(parcel);
    }

    @Override
    public StatusBarIcon[] newArray(int size)
    {
        return newIconArray(size);
    }

    public StatusBarIcon[] newIconArray(int size)
    {
        // The returned array holds nulls until the caller fills it.
        return new StatusBarIcon[size];
    }
}
