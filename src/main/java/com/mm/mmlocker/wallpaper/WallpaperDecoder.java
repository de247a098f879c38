/*
 * Loads a bitmap from a file in two passes. A bounds-only decode picks a power-of-two sample size
 * that keeps both sides at least as large as the target, then a full decode is scaled to the exact
 * size. Any failure, including running out of memory, yields null.
 */
package com.mm.mmlocker.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;

import java.io.File;

/**
 * Decodes a wallpaper file for the screen without loading more pixels than it needs.
 */
public class WallpaperDecoder {

    /**
     * The picture at path, scaled to width x height (the screen size the crop was made for); with
     * no size (0) it is kept as decoded. Null when the file is missing or can't be decoded.
     */
    public static Bitmap decode(String path, int width, int height) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            if (width > 0 && height > 0) {
                // Doubling stops once one more halving would drop a side below the target. For a
                // 4000x3000 file and a 1080x720 screen, sample 2 gives 2000x1500, while sample 4
                // would make the width 1000, which is below 1080, so 2 is kept.
                while (options.outWidth / (sample * 2) >= width
                        && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null || width <= 0 || height <= 0
                    || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
                return bitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap may return the source itself, so the source is recycled only when
            // a new bitmap was made.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The full size of the display, system bars included. */
    public static Point getDisplaySize(Display display) {
        Point point = new Point();
        display.getRealSize(point);
        return point;
    }
}
