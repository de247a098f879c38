/*
 * Serves exactly two files through content URIs, chosen by an exact URI match and opened in
 * whatever mode the caller asks for. Every other provider operation does nothing. Both file paths
 * come from KeyguardApplication on each open, so the provider keeps no state of its own.
 */
package com.mm.mmlocker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.mm.mmlocker.keyguard.KeyguardApplication;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the custom pattern file (KeyguardApplication.getCustomPatternFile) to the camera and crop
 * apps of the lock-type screen's option five under URI, and theme five's user image
 * (KeyguardApplication.getUserImageFile) under USER_IMAGE_URI: the camera writes the photo into it
 * and the crop app reads it, with the permission their intents grant. Another app can't open a
 * file: URI of this app's own files, and Android refuses to send one.
 */
public class PatternPhotoProvider extends ContentProvider {
    public static final Uri URI = Uri.parse("content://com.mm.mmlocker.patternphoto/custom_pattern.jpg");
    public static final Uri USER_IMAGE_URI = Uri.parse("content://com.mm.mmlocker.patternphoto/user_image.jpg");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the two exact URIs map to a file. Any other URI, even one that differs only by a
        // query or a path, falls through to null and to the FileNotFoundException.
        File file = URI.equals(uri) ? KeyguardApplication.getCustomPatternFile()
                : USER_IMAGE_URI.equals(uri) ? KeyguardApplication.getUserImageFile() : null;
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // parseMode turns the caller's mode string, such as "r" or "w", into open flags, so one
        // file can be written by the camera and read by the crop app.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // The type ignores the URI: both URIs name JPEG files, and so does any URI that openFile
        // would reject.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No rows are ever queried or changed here; openFile is the only method that does work.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
