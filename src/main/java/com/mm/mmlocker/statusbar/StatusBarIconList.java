package com.mm.mmlocker.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The status bar's icon slots by name, each with its icon or null.
 */
public class StatusBarIconList implements Parcelable {
    public static final Parcelable.Creator<StatusBarIconList> CREATOR = new StatusBarIconListCreator();

    private String[] slots = new String[0];
    private StatusBarIcon[] icons = new StatusBarIcon[0];

    public StatusBarIconList() {
    }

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

    /**
     * Starts over with these slots, all empty.
     */
    public void defineSlots(String[] slots) {
        this.slots = slots.clone();
        this.icons = new StatusBarIcon[slots.length];
    }

    /**
     * -1 for a slot that is not defined.
     */
    public int getSlotIndex(String slot) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].equals(slot)) {
                return i;
            }
        }
        return -1;
    }

    public int size() {
        return slots.length;
    }

    public String getSlot(int index) {
        return slots[index];
    }

    public StatusBarIcon getIcon(int index) {
        return icons[index];
    }

    public void setIcon(int index, StatusBarIcon icon) {
        icons[index] = icon;
    }

    public void removeIcon(int index) {
        icons[index] = null;
    }
}
