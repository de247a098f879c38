/*
 * A parcelable record of an icon, kept as a package name, a drawable id and a level, plus
 * visibility, a count and a description. It holds no drawable itself, so StatusBarIconView has to
 * resolve it.
 */
package com.mm.mmlocker.statusbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An icon drawn from another app's resources: the package, the drawable's id and its level.
 */
public class StatusBarIcon implements Parcelable {
    public static final Parcelable.Creator<StatusBarIcon> CREATOR = new StatusBarIconCreator();

    public String iconPackage;
    /**
     * 0 stands for the package's app icon.
     */
    public int iconId;
    public int iconLevel;
    public boolean visible = true;
    public int number;
    public CharSequence contentDescription;

    public StatusBarIcon(String iconPackage, int iconId, int iconLevel, int number, CharSequence contentDescription) {
        this.iconPackage = iconPackage;
        this.iconId = iconId;
        this.iconLevel = iconLevel;
        this.number = number;
        this.contentDescription = contentDescription;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing either method
     * alone breaks the other.
     */
    StatusBarIcon(Parcel in) {
        this.iconPackage = in.readString();
        this.iconId = in.readInt();
        this.iconLevel = in.readInt();
        // visible travels as an int: 1 for true, 0 for false.
        this.visible = in.readInt() != 0;
        this.number = in.readInt();
        // The TextUtils pair carries the description as text that may hold styling spans, and also
        // handles null.
        this.contentDescription = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(iconPackage);
        out.writeInt(iconId);
        out.writeInt(iconLevel);
        out.writeInt(visible ? 1 : 0);
        out.writeInt(number);
        TextUtils.writeToParcel(contentDescription, out, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
