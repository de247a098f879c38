/*
 * Replaces WallpaperManager.getDrawable with a static drawable that tests can set. It starts as a
 * 48x48 bitmap of one solid colour.
 */
package com.mm.mmlocker;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the host, not of the app: the device's wallpaper service. Robolectric 4.18.1's own
 * WallpaperManager shadow names an SDK 36 class and can't load on SDK 35, so this one stands in
 * for it (robolectric.properties). Like a device it has a default wallpaper, a plain colour;
 * a test may set another, or null for none, and puts the default back when it ends.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager {
    /**
     * This field is static and shared by every test in the JVM. A test that changes it must
     * restore defaultWallpaper(), or later tests inherit its value. Null stands for no wallpaper.
     */
    public static Drawable wallpaper = defaultWallpaper();

    /**
     * Builds a new bitmap on each call, so restoring the default never hands back a drawable that
     * an earlier test used.
     */
    public static Drawable defaultWallpaper() {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x1E, 0x88, 0xE5));
        return new BitmapDrawable(null, bitmap);
    }

    @Implementation
    protected Drawable getDrawable() {
        return wallpaper;
    }
}
