/*
 * Describes one shortcut entry by kind, package name, label and sort key, and supplies its icon.
 * Items order by sort key alone. getIcon maps a few reserved names to bundled drawables and treats
 * any other name as an installed package, whose icon is redrawn at a size derived from the bundled
 * unlock icon. Exceptions during lookup are printed and the method returns whatever icon it had
 * obtained, which may be null.
 */
package com.mm.mmlocker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mm.mmlocker.graphics.DrawableLoader;
import com.mm.mmlocker.util.LogUtils;

import java.io.Serializable;

public class ShortcutItem implements Serializable, Comparable {
	public int kind;
	public String sortKey;
	public String packageName;
	public String label;
	public boolean selected;

	/**
	 * Shared by all items and overwritten from a resource on each scaleIcon call, so 0.7 holds
	 * only until the first package icon is scaled.
	 */
	private static float iconScale = 0.7F;

	public ShortcutItem(int kind, String packageName, String label, String key) {
		this.kind = kind;
		this.packageName = packageName;
		this.label = label;
		this.sortKey = key;
	}

	/**
	 * Plain String ordering; a null key on either side throws NullPointerException.
	 */
	public int compareByKey(ShortcutItem o) {
		return this.sortKey.compareTo(o.sortKey);
	}

	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException for any argument that is not a ShortcutItem.
		return compareByKey((ShortcutItem) o);
	}

	public Drawable getIcon(Context ctx) {
		Drawable icon = null;
		if (ctx == null)
			return icon;

		try {
			// A null packageName throws here and is caught, so the result is null.
			if (this.packageName.equals("LOCK")) {
				icon = ctx.getResources().getDrawable(
						R.drawable.ic_lockscreen_unlock);
			} else if (this.packageName.equals("SEARCH")) {
				icon = ctx.getResources().getDrawable(
						R.drawable.ic_action_assist_generic);
			} else if (this.packageName.equals("CAMERA")) {
				icon = ctx.getResources().getDrawable(
						R.drawable.ic_lockscreen_camera);
			} else if (this.packageName.equals("NULL")) {
				icon = ctx.getResources().getDrawable(
						R.drawable.shortcut_config_icon_null);
			} else if (this.packageName.equals("ALARM")) {
				icon = DrawableLoader.loadDrawable(ctx
						.getResources(), R.drawable.ic_alarm_small);
			} else {
				LogUtils.log("mPackageName:" + this.packageName);
				icon = ctx.getPackageManager().getApplicationIcon(
						this.packageName);

				// Only package icons are scaled; reserved icons keep their own size. If
				// getApplicationIcon throws, for example for a package that is not installed,
				// scaling is skipped and null is returned.
				icon = scaleIcon(ctx, icon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return icon;
	}

	private Drawable scaleIcon(Context ctx, Drawable icon) {
		try {
			Drawable lockDrawable = ctx.getResources().getDrawable(
					R.drawable.ic_lockscreen_unlock_normal);
			int w = lockDrawable.getIntrinsicWidth();
			int h = lockDrawable.getIntrinsicHeight();
			// The integer resource is a percentage, e.g. 70 gives 0.7, so with a 96 by 96 px
			// unlock icon the app icon targets 67.2 by 67.2 px. On any failure the unscaled icon
			// is returned.
			iconScale = (ctx.getResources().getInteger(
					R.integer.shortcut_icon_scale) / 100.0F);
			icon = scaleDrawable(icon, w * iconScale, h * iconScale);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return icon;
	}

	static Bitmap toBitmap(Drawable drawable) {
		int drwidth = drawable.getIntrinsicWidth();
		int drheight = drawable.getIntrinsicHeight();
		Bitmap.Config quality;
		// Opaque drawables get RGB_565 without alpha, and all others get
		// ARGB_8888.
		if (drawable.getOpacity() != PixelFormat.OPAQUE)
			quality = Bitmap.Config.ARGB_8888;
		else
			quality = Bitmap.Config.RGB_565;
		// A drawable with no intrinsic size reports -1, which createBitmap rejects; scaleIcon then
		// catches the exception and keeps the unscaled icon.
		Bitmap bitmap = Bitmap.createBitmap(drwidth, drheight, quality);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drwidth, drheight);
		drawable.draw(canvas);
		return bitmap;
	}

	static Drawable scaleDrawable(Drawable drawable, float newWidth,
			float newHeight) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap oldbitmap = toBitmap(drawable);
		Matrix matrix = new Matrix();
		// Factors are target over intrinsic size, e.g. 67.2 / 96 = 0.7; the matrix is then applied
		// with filtering to the whole source bitmap.
		float scaleWidht = newWidth / width;
		float scaleHeight = newHeight / height;
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(oldbitmap, 0, 0, width, height,
				matrix, true);
		return new BitmapDrawable(newbmp);
	}
}
