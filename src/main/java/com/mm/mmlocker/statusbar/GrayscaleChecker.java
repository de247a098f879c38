/*
 * Decides whether a bitmap is grayscale by checking every pixel and returning false at the first
 * colored one. A bitmap larger than 64 on either side is first drawn scaled into a reused 64x64
 * buffer. The pixel array is replaced only when a call needs more room, so repeated calls reuse
 * memory. These buffers are shared across calls, so concurrent calls on one instance would
 * overwrite each other's data.
 */
package com.mm.mmlocker.statusbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

public class GrayscaleChecker
{
  private Canvas canvas;
  private Paint paint;
  private int[] pixels;
  private Bitmap scaledBitmap;
  private final Matrix matrix = new Matrix();

  public boolean isGrayscale(Bitmap bitmap)
  {
    boolean isGray = false;
    int height = bitmap.getHeight();
    int width = bitmap.getWidth();
    // Large bitmaps are scaled down to 64x64 before checking the pixels
    if (height > 64 || width > 64) {
        if (scaledBitmap == null) {
            scaledBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(scaledBitmap);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
        }
        matrix.reset();
        // Each axis is scaled on its own so the result is exactly 64x64 and the aspect ratio is
        // not kept: a 128x256 bitmap scales by 0.5 across and 0.25 down.
        matrix.setScale(64.0f / width, 64.0f / height, 0.0f, 0.0f);
        // Clears the buffer to transparent so that pixels from the previous call do not show
        // through transparent parts of the new bitmap.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        canvas.drawBitmap(bitmap, matrix, paint);
        height = 64;
        bitmap = scaledBitmap;
        width = 64;
    }
    int pixelCount = height * width;
    ensurePixelCapacity(pixelCount);
    // The stride equals the width, so rows are packed in the first width*height entries; extra
    // capacity left over from a larger earlier call is not read.
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    for (int i = 0; i < pixelCount; i++) {
        if (!isGrayPixel(pixels[i])) {
          return isGray;
        }
    }
    isGray = true;
    return isGray;
  }
  
  private void ensurePixelCapacity(int size)
  {
    if ((pixels == null) || (pixels.length < size)) {
        pixels = new int[size];
    }
  }
  
  public static boolean isGrayPixel(int pixel)
  {
    boolean gray = true;
    // Pixels with alpha below 50 count as gray whatever their color channels hold.
    int alpha = 255 & pixel >> 24;
    if (alpha < 50) {
        return gray;
    }
    int r = (pixel >> 16) & 0xFF;
    int g = (pixel >> 8) & 0xFF;
    int b = pixel & 0xFF;
    // Any two channels that differ by 20 or more make the pixel colored: (120,130,139) is gray,
    // while (120,140,130) is not.
    if ((Math.abs(r - g) >= 20) || (Math.abs(r - b) >= 20) || (Math.abs(g - b) >= 20)) {
        gray = false;
    }
    return gray;
  }
}
