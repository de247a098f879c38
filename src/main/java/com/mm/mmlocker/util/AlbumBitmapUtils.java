/*
 * Finds and loads intruder photos. getAlbumDir builds the folder path, and listPhotos filters that
 * folder to .jpg files and sorts them by modification time. decode loads one photo with a
 * power-of-two sample size, and a static field keeps the chosen bitmap for a later screen to read.
 * Nothing here creates the folder or writes files.
 */
package com.mm.mmlocker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The intruder album: the photos ShowCameraActivity saves (KMMLocker/intruder_album on the
 * external storage, one JPEG a photo named by its time), and the one photo the album hands to
 * ShowAlbumActivity.
 */
public class AlbumBitmapUtils {
    /**
     * Static, so the bitmap stays held for the whole process until it is replaced.
     */
    private static Bitmap albumBitmap;

    public static File getAlbumDir() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KMMLocker/intruder_album");
    }

    /** The album's photos, newest first; none when the folder is missing. */
    public static File[] listPhotos() {
        File[] files = getAlbumDir().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // The name is lowercased first, so .JPG also matches; folders and other extensions
                // are skipped.
                return file.isFile() && file.getName().toLowerCase().endsWith(".jpg");
            }
        });
        // listFiles gives null when the folder is missing or cannot be listed.
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped, so larger timestamps, the newer files, sort first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }

    /** The photo scaled down by powers of two until both sides are at most maxSize. */
    public static Bitmap decode(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Example: 4000×3000 with maxSize 1000 tries 1 and 2, stops at 4, and gives 1000×750.
        while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
            sample *= 2;
        }
        // Fresh options turn inJustDecodeBounds off, so the second pass decodes pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static void setAlbumBitmap(Bitmap bitmap) {
        albumBitmap = bitmap;
    }

    /** The photo chosen last in the album, or null. */
    public static Bitmap getAlbumBitmap() {
        return albumBitmap;
    }
}
