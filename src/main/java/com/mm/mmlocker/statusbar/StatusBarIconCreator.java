package com.mm.mmlocker.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for StatusBarIcon. Reads go through createIcon and arrays go through
 * newIconArray.
 */
class StatusBarIconCreator
        implements Parcelable.Creator<StatusBarIcon>
{
    @Override
    public StatusBarIcon createFromParcel(Parcel paramParcel)
    {
        return createIcon(paramParcel);
    }

    public StatusBarIcon createIcon(Parcel paramParcel)
    {
        return new StatusBarIcon(paramParcel);
    }

    @Override
    public StatusBarIcon[] newArray(int size)
    {
        return newIconArray(size);
    }

    /**
     * Elements start as null and the caller fills them.
     */
    public StatusBarIcon[] newIconArray(int size)
    {
        return new StatusBarIcon[size];
    }
}
