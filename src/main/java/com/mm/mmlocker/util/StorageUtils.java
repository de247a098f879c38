/*
 * Resolves the folders where the app's shared files live. The primary folder is on external
 * storage. The secondary folder comes from the environment or from the application's files folder,
 * and when neither is available it falls back to the primary folder.
 */
package com.mm.mmlocker.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.mm.mmlocker.keyguard.KeyguardApplication;

import java.io.File;

/**
 * Where the app keeps files that other apps write for it, such as the cropped wallpaper
 * (temp.png), which the crop app writes and the lock window reads.
 */
public class StorageUtils {
    private static final String DIR_NAME = "MMLocker";

    /** The app's folder on the primary external storage; the wallpaper crop writes here. */
    public static File getStorageDir() {
        return new File(Environment.getExternalStorageDirectory(), DIR_NAME);
    }

    /** The folder read first: the same one the crop writes to. */
    public static String getPrimaryDir() {
        return getStorageDir().getAbsolutePath();
    }

    /**
     * The folder read second: the app's folder on the secondary storage (a removable card) when
     * the device names one, else the app's own external files folder.
     */
    public static String getSecondaryDir() {
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)) {
            // SECONDARY_STORAGE may list several mount points separated by colons, and only the
            // first is used, so "/a:/b" gives "/a/MMLocker".
            return new File(secondary.split(":")[0], DIR_NAME).getAbsolutePath();
        }
        Context context = KeyguardApplication.getInstance();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        // With no application instance or no external files folder, the primary folder is
        // returned, so the result is never null.
        return dir == null ? getPrimaryDir() : dir.getAbsolutePath();
    }
}
