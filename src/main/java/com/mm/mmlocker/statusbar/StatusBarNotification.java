/*
 * An immutable, parcelable record of one notification: package, id, tag, uid, pid, the
 * Notification itself and a stamp. Both constructors build the key from package and id alone, so
 * two notifications that differ only in tag share a key. getScore and isClearable derive ranking
 * and swipe rules from the notification's priority and flags.
 */
package com.mm.mmlocker.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

import com.mm.mmlocker.notification.Notification;

/**
 * One notification as the lock screen keeps it: the app's Notification and where it came from.
 * Its key is "pkg:id".
 */
public class StatusBarNotification implements Parcelable {
    public static final Parcelable.Creator<StatusBarNotification> CREATOR = new NotificationCreator();

    private final String pkg;
    private final int id;
    private final String tag;
    private final int uid;
    private final int initialPid;
    private final Notification notification;
    private final long postTime;
    private final String key;

    /**
     * postTime is the update stamp the store gives the notification.
     */
    public StatusBarNotification(String pkg, int id, String tag, int uid, int initialPid, Notification notification, long postTime) {
        this.pkg = pkg;
        this.id = id;
        this.tag = tag;
        this.uid = uid;
        this.initialPid = initialPid;
        this.notification = notification;
        this.postTime = postTime;
        // For example, package p and id 7 give the key p:7.
        this.key = pkg + ":" + id;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    StatusBarNotification(Parcel in) {
        this.pkg = in.readString();
        this.id = in.readInt();
        this.tag = in.readString();
        this.uid = in.readInt();
        this.initialPid = in.readInt();
        // The notification reads itself from the same parcel, so its reader must consume exactly
        // what its writeToParcel wrote, or postTime is read from the wrong place.
        this.notification = new Notification(in);
        this.postTime = in.readLong();
        // The key is not parcelled; it is rebuilt from pkg and id.
        this.key = pkg + ":" + id;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pkg);
        out.writeInt(id);
        out.writeString(tag);
        out.writeInt(uid);
        out.writeInt(initialPid);
        // Written between initialPid and postTime, matching the reader's order.
        notification.writeToParcel(out, flags);
        out.writeLong(postTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    public String getPackageName() {
        return pkg;
    }

    public int getId() {
        return id;
    }

    public Notification getNotification() {
        return notification;
    }

    public long getUpdateStamp() {
        return postTime;
    }

    /**
     * Ten points a priority step, so priority 2 scores 20 and -2 scores -20.
     */
    public int getScore() {
        return notification.priority * 10;
    }

    /**
     * Ongoing and no-clear notifications cannot be swiped away.
     */
    public boolean isClearable() {
        // Both flag bits must be clear; flags with only the ongoing bit set make the notification
        // not clearable.
        return (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0
                && (notification.flags & Notification.FLAG_NO_CLEAR) == 0;
    }

    @Override
    public String toString() {
        return "StatusBarNotification(key=" + key + " tag=" + tag + " uid=" + uid + " pid=" + initialPid + ")";
    }
}
