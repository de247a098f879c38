/*
 * An image view that shows a notification's icon. setNotification records the notification and
 * shows its large-icon bitmap when there is one. set then records a StatusBarIcon, applies its
 * description and visibility, and loads its drawable through getIcon only when no large icon is
 * present. getIcon looks the drawable up in the other package's resources.
 */
package com.mm.mmlocker.statusbar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.mm.mmlocker.notification.Notification;

/**
 * Shows a notification's icon: its large icon when it has one, otherwise the StatusBarIcon set on
 * it.
 */
public class StatusBarIconView extends ImageView {
    private static final String TAG = "StatusBarIconView";
    private StatusBarIcon icon;
    private Notification notification;

    public StatusBarIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarIconView(Context context, Notification notification) {
        super(context);
        setNotification(notification);
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
        // Without a large icon nothing is drawn yet; the picture waits for set.
        if (notification != null && notification.largeIcon != null) {
            setImageBitmap(notification.largeIcon);
        }
    }

    /**
     * Returns false when the icon's drawable cannot be found; the view then keeps what it showed.
     * A notification's large icon stays shown over the icon.
     */
    public boolean set(StatusBarIcon icon) {
        this.icon = icon;
        setContentDescription(icon.contentDescription);
        // Visibility and description are applied even when the drawable lookup below then fails.
        setVisibility(icon.visible ? VISIBLE : GONE);
        if (notification != null && notification.largeIcon != null) {
            return true;
        }
        Drawable drawable = getIcon(getContext(), icon);
        if (drawable == null) {
            return false;
        }
        setImageDrawable(drawable);
        // The level is set after the drawable so that it applies to the new drawable, as with a
        // level-list icon.
        setImageLevel(icon.iconLevel);
        return true;
    }

    public StatusBarIcon getStatusBarIcon() {
        return icon;
    }

    /**
     * The drawable from the icon's package, or that package's app icon when iconId is 0; null
     * when the package is not installed or has no such drawable.
     */
    public static Drawable getIcon(Context context, StatusBarIcon icon) {
        PackageManager pm = context.getPackageManager();
        try {
            if (icon.iconId == 0) {
                return pm.getApplicationIcon(icon.iconPackage);
            }
            // Uses the resources of another installed app; the null theme means no theme is
            // applied to the drawable.
            return pm.getResourcesForApplication(icon.iconPackage).getDrawable(icon.iconId, null);
        } catch (Exception e) {
            Log.w(TAG, "No icon " + icon.iconId + " in " + icon.iconPackage, e);
            return null;
        }
    }
}
