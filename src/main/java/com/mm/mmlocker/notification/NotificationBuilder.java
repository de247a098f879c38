/*
 * Collects an icon, a title and a text through setters that each return the builder, so calls can
 * be chained. build then turns them into a Notification, and any value never set goes in as null.
 */
package com.mm.mmlocker.notification;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Builds a Notification from what the store keeps of one: the app's icon, the title and the text.
 */
public class NotificationBuilder {
    /**
     * Read only in build, to take this app's own icon resource.
     */
    private final Context context;
    private Bitmap icon;
    private String title;
    private String content;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public NotificationBuilder setIcon(Bitmap icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * The title and text go into extras as Strings, so extras.getString reads them back. when is
     * now, until the caller sets the posted time.
     */
    public Notification build() {
        // Each build makes a fresh object, so one builder can produce several notifications.
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        // The small icon is this app's; the app the notification came from shows as largeIcon.
        notification.icon = context.getApplicationInfo().icon;
        notification.largeIcon = icon;
        // A null title or text is stored as a null value under its key.
        notification.extras.putString(Notification.EXTRA_TITLE, title);
        notification.extras.putString(Notification.EXTRA_TEXT, content);
        return notification;
    }
}
