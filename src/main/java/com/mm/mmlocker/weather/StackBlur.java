/*
 * Gives a view a blurred background. setBlurredBackground draws the source bitmap at one eighth
 * size into a new bitmap, shifted to the view's position, then runs stackBlur on it and installs
 * the result. stackBlur works in two passes: the horizontal pass writes each pixel's red, green
 * and blue into three int arrays, and the vertical pass reads those arrays and writes the final
 * pixels into the pixel buffer. Both passes share the ring stack, the vmin index cache and the dv
 * lookup table, so the vertical pass relies on the horizontal one having filled every entry.
 */
package com.mm.mmlocker.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class StackBlur {

    public static void setBlurredBackground(Bitmap src, View view, Context context){

        // Blurring at one eighth size touches 64 times fewer pixels and widens the effect: radius
        // 40 here spans about 320 source pixels each side.
        final float SCALE = 8.f;
        final int RADIUS = 40;
        // The reduced bitmap is sized from src, not from the view: a 1080x1920 source gives
        // 135x240. A side under 8 pixels gives 0, which createBitmap rejects with an exception.
        Bitmap blurredBg = Bitmap.createBitmap((int) (src.getWidth() / SCALE), (int) (src.getHeight() / SCALE), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(blurredBg);
        // Translate is applied before scale, so the source pixel at the view's left and top lands
        // at the origin of the reduced bitmap.
        canvas.translate(-view.getLeft()/SCALE, -view.getTop()/SCALE);
        canvas.scale(1 / SCALE, 1 / SCALE);

        Paint paint = new Paint();
        // Bitmap filtering averages neighbouring source pixels during the downscale instead of
        // sampling single ones.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(src, 0, 0, paint);

        // The bitmap was just created here, so it is blurred in place instead of copied.
        blurredBg = StackBlur.stackBlur(blurredBg, RADIUS, true);
        view.setBackground(new BitmapDrawable(context.getResources(), blurredBg));
    }


    /**
     * Blurs with a triangular kernel of width 2r+1, first along rows and then along columns,
     * keeping each pixel's alpha. When canReuseInBitmap is true the caller's bitmap itself is
     * changed and returned; otherwise a mutable copy is.
     */
    public static Bitmap stackBlur(Bitmap bitmap, int in_radius, boolean canReuseInBitmap) {
        // A radius below 1 gives no kernel, so null is returned and the bitmap is left untouched.
        if (in_radius < 1) {
            return null;
        }

        Bitmap blurredBitmap = bitmap;

        if (!canReuseInBitmap) {
            blurredBitmap = bitmap.copy(bitmap.getConfig(), true);
        }

        int w = blurredBitmap.getWidth();
        int h = blurredBitmap.getHeight();
        int[] colorDecoratedBlurredPixels = new int[w * h];
        blurredBitmap.getPixels(colorDecoratedBlurredPixels, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;

        // div is the kernel width: radius 2 gives 5 taps with weights 1,2,3,2,1.
        int div = in_radius + in_radius + 1;

        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];

        // lookup table dividing a weighted sum back to a channel value
        int divSum = (div + 1) >> 1;
        // The weights sum to (r+1)^2, and divSum equals that because (2r+2)>>1 is r+1. For radius
        // 1 the weights 1,2,1 give divSum 4, so dv[sum] is the weighted mean, and the largest
        // possible sum, 255*4=1020, still fits in the 1024 entries.
        divSum *= divSum;
        int[] dv = new int[256 * divSum];
        for (int k = 0; k < 256 * divSum; k++) {
            dv[k] = k / divSum;
        }

        // Ring of div entries holding the RGB of each pixel in the current window; stackPointer
        // marks the centre slot.
        int[][] stack = new int[div][3];
        int r1 = in_radius + 1;
        int yw = 0;
        int yi = 0;

        int rSum, gSum, bSum;
        // InSum holds the pixels after the centre, whose weight rises on the next step; OutSum
        // holds the centre and the pixels before it, whose weight falls.
        int rInSum, gInSum, bInSum;
        int rOutSum, gOutSum, bOutSum;
        int stackPointer;
        int[] sir;
        int p;

        // horizontal pass
        for (int y = 0; y < h; y++) {
            rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = rSum = gSum = bSum = 0;
            for (int k = -in_radius; k <= in_radius; k++) {
                // Positions before the row start or past its end clamp to the first or last pixel,
                // so the edges are extended rather than faded toward black.
                p = colorDecoratedBlurredPixels[Math.min(wm, Math.max(k, 0)) + yi];
                sir = stack[k + in_radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = p & 0x0000ff;
                // Weight falls linearly from r+1 at the centre to 1 at the window's ends.
                int weight = r1 - Math.abs(k);
                rSum += sir[0] * weight;
                gSum += sir[1] * weight;
                bSum += sir[2] * weight;
                if (k > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
            }
            stackPointer = in_radius;
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rSum];
                g[yi] = dv[gSum];
                b[yi] = dv[bSum];

                // Moving the window one pixel lowers every weight in the falling half by one, so
                // subtracting OutSum updates the weighted sum. The oldest pixel then leaves the
                // ring.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;

                // (stackPointer - r + div) % div is the slot of the oldest pixel; that slot is
                // reused for the pixel entering on the far side.
                sir = stack[(stackPointer - in_radius + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];

                // The entering index depends only on x, so it is computed on the first row and
                // reused for every later row, clamped to the row's last pixel.
                if (y == 0) {
                    vmin[x] = Math.min(x + in_radius + 1, wm);
                }
                p = colorDecoratedBlurredPixels[vmin[x] + yw];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = p & 0x0000ff;

                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                // Adding InSum raises every weight in the rising half by one, and the new pixel
                // enters with weight 1.
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;

                // After the pointer advances, the new centre pixel moves from the rising half to
                // the falling half, so its values shift from InSum to OutSum.
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer % div];

                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];

                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                yi++;
            }
            yw += w;
        }

        // vertical pass
        for (int x = 0; x < w; x++) {
            rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = rSum = gSum = bSum = 0;
            // yp starts r rows above the top, and Math.max clamps those rows to row 0.
            int yp = -in_radius * w;
            for (int k = -in_radius; k <= in_radius; k++) {
                yi = Math.max(0, yp) + x;
                sir = stack[k + in_radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                int weight = r1 - Math.abs(k);
                rSum += r[yi] * weight;
                gSum += g[yi] * weight;
                bSum += b[yi] * weight;
                if (k > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
                // yp stops advancing once it reaches row hm, so window rows below the bottom
                // repeat the last row.
                if (k < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackPointer = in_radius;
            for (int y = 0; y < h; y++) {
                // keep the alpha channel of the source pixel
                colorDecoratedBlurredPixels[yi] = (0xff000000 & colorDecoratedBlurredPixels[yi]) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];

                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;

                sir = stack[(stackPointer - in_radius + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];

                if (x == 0) {
                    // Here vmin caches a row offset, the row times w. It is computed in column 0
                    // and reused by every other column.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = vmin[y] + x;
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;

                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];

                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];

                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                yi += w;
            }
        }

        // Writes the finished pixels back into blurredBitmap, which is the caller's bitmap when
        // canReuseInBitmap is true.
        blurredBitmap.setPixels(colorDecoratedBlurredPixels, 0, w, 0, 0, w, h);

        return blurredBitmap;
    }
}
