/*
 * Fetches the system wallpaper as a translucent Drawable, turning any failure into a logged null
 * result.
 */
package com.mm.mmlocker.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Reads the system (launcher) wallpaper, the same way weather/WallpaperBlur does.
 */
public class WallpaperUtils {

    /**
     * The system wallpaper at the given alpha (0..255), or null when there is none or it can't be
     * read (no wallpaper service, or no permission to read it).
     */
    public static Drawable getWallpaperDrawable(Context context, int alpha) {
        Drawable drawable = null;
        try {
            drawable = WallpaperManager.getInstance(context).getDrawable();
        } catch (Exception e) {
            LogUtils.log("getWallpaperDrawable: " + e);
        }
        if (drawable != null) {
            // mutate gives this drawable its own state, so setting its alpha does not change other
            // drawables that share the same constant state.
            drawable = drawable.mutate();
            drawable.setAlpha(alpha);
        }
        return drawable;
    }
}
