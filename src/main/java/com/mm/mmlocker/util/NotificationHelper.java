/*
 * Three static helpers with no shared state: drawableToBitmap turns an icon into a bitmap,
 * saveBitmap writes such a bitmap to a path as PNG, and parseTitleAndText pulls display strings
 * from a notification's extras.
 */
package com.mm.mmlocker.util;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Helpers of the notification capture: the icon as a bitmap and a file, and the title and text
 * of a notification.
 */
public class NotificationHelper {

    /** The drawable's bitmap, or the drawable drawn at its size (at least 1x1). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that holds a bitmap is returned as that bitmap, and no new bitmap is
        // made here.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and clamping to 1 keeps createBitmap from
        // getting a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds changes the drawable itself, so it stays sized to the bitmap after
        // this call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Writes the bitmap as a PNG file; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String fileName) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            // PNG is lossless, so the quality of 100 has no effect, and the result is compress's
            // own success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("NotificationHelper", "can't save " + fileName, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    // A failure while closing is ignored, so the value already returned stands.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The title and the text, in that order; one of them alone when the other is missing (the
     * text is then the big text or the ticker), none when both are.
     */
    public static ArrayList parseTitleAndText(Notification notification) {
        ArrayList content = new ArrayList(2);
        Bundle extras = notification.extras;
        CharSequence title = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT);
        // The text falls back first to the big text and then to the ticker, so a notification with
        // only a ticker still yields one line.
        if (text == null && extras != null) {
            text = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        }
        if (text == null) {
            text = notification.tickerText;
        }
        if (title != null) {
            content.add(title.toString());
        }
        if (text != null) {
            content.add(text.toString());
        }
        return content;
    }
}
