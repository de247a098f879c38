/*
 * Parcels the slot names and their icons as two arrays, read back in the same order they are
 * written. The typed-array calls carry null icons as null entries. Its only constructor reads a
 * parcel, so instances come from CREATOR.
 */
package com.mm.mmlocker.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The status bar's icon slots by name, each with its icon or null.
 */
public class StatusBarIconList implements Parcelable {
    public static final Parcelable.Creator<StatusBarIconList> CREATOR = new StatusBarIconListCreator();

    private String[] slots;
    private StatusBarIcon[] icons;

    StatusBarIconList(Parcel in) {
        this.slots = in.createStringArray();
        this.icons = in.createTypedArray(StatusBarIcon.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(slots);
        out.writeTypedArray(icons, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
