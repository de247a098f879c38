/*
 * Parcelable creator for StatusBarIconList that rebuilds a list from a parcel or allocates a typed
 * array, with each interface method delegating to a public helper.
 */
package com.mm.mmlocker.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

class StatusBarIconListCreator
        implements Parcelable.Creator<StatusBarIconList>
{
    @Override
    public StatusBarIconList createFromParcel(Parcel parcel)
    {
        return readIconList(parcel);
    }

    public StatusBarIconList readIconList(Parcel parcel)
    {
        return new StatusBarIconList(parcel);
    }

    @Override
    public StatusBarIconList[] newArray(int size)
    {
        return newListArray(size);
    }

    public StatusBarIconList[] newListArray(int size)
    {
        // Every slot starts as null, to be filled while unparceling.
        return new StatusBarIconList[size];
    }
}
