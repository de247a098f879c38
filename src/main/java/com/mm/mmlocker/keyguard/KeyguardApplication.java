/*
 * Keeps the running Application in a static field set in onCreate, and builds fixed file paths in
 * its private files directory from it. Every file getter dereferences that field, so they work
 * only after onCreate has run. The bitmap list is one static ArrayList returned as is, so all
 * callers add to and clear the same list.
 */
package com.mm.mmlocker.keyguard;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application. It holds the one application context and the files that the lock-type,
 * theme and intruder screens write and read.
 */
public class KeyguardApplication extends Application {
    private static KeyguardApplication instance;
    /** Bitmaps shown by the intruder screens, kept so they can be recycled together. */
    private static final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any of the file getters below is called, because each of them reads
        // getFilesDir from this instance.
        instance = this;
    }

    public static KeyguardApplication getInstance() {
        return instance;
    }

    public static List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    /** The circle photo drawn behind the pattern (lock type chosen with option five). */
    public static File getCustomPatternFile() {
        return new File(instance.getFilesDir(), "custom_pattern.jpg");
    }

    /** The user's photo of theme five. */
    public static File getUserImageFile() {
        return new File(instance.getFilesDir(), "user_image.jpg");
    }

    /** The intruder photo taken at the pattern unlock. */
    public static File getPatternPhotoFile() {
        return new File(instance.getFilesDir(), "pattern_photo.jpg");
    }

    /** The intruder photo taken at the PIN unlock. */
    public static File getPinPhotoFile() {
        return new File(instance.getFilesDir(), "pin_photo.jpg");
    }
}
