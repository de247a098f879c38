/*
 * Sets a view's background from the current system wallpaper, blurred either with a RenderScript
 * intrinsic or with StackBlur. applyWallpaperBackground fetches the wallpaper bitmap once and
 * chooses the path from its flag. The RenderScript path blurs at full size and then shows a flat
 * dark colour instead when the system reports low memory.
 */
package com.mm.mmlocker.weather;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class WallpaperBlur {

    public static void applyWallpaperBackground(Context context, View view, boolean useRenderscript) {
        WallpaperManager wallpaperManager;
        Bitmap bitmap;
        DisplayMetrics displayMetrics;
        WindowManager wm;
        wallpaperManager = WallpaperManager.getInstance(context);
        displayMetrics = new DisplayMetrics();
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // The wallpaper drawable is cast to BitmapDrawable, so any other drawable type throws
        // ClassCastException here.
        bitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
        if (useRenderscript){
            //use renderScript
            Bitmap blurred = WallpaperBlur.blurBitmap(bitmap, context);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // The memory check comes after the blur, so the blur always runs; only the choice of
            // background depends on lowMemory.
            if(mi.lowMemory)
                view.setBackgroundColor(0xFF384248);
            else
                view.setBackground(new BitmapDrawable(context.getResources(), blurred));
        } else {
            //use the Java stack blur
            StackBlur.setBlurredBackground(bitmap, view, context);
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size. The input is left as it is: it may be the
     * wallpaper manager's shared bitmap.
     */
    public static Bitmap blurBitmap(Bitmap bmp, Context context){

        // The output matches the input size. Element.U8_4 means four 8-bit channels per pixel,
        // which matches ARGB_8888.
        Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur inBlurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bmp);
        Allocation allOut = Allocation.createFromBitmap(rs, out);

        // 25 is the largest radius the blur intrinsic accepts.
        inBlurScript.setRadius(25.0F);
        inBlurScript.setInput(allIn);
        inBlurScript.forEach(allOut);

        // The copy back into out must happen before rs.destroy, which releases the context the
        // allocations belong to.
        allOut.copyTo(out);

        rs.destroy();

        return out;
    }
}
