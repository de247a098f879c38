/*
 * Draws a status bar background whose fill colour follows a mode number, cross-fading over 200 ms
 * when a mode change is animated. transitionTo records the new mode and the colour captured at the
 * start of the fade. draw picks the target colour for the mode, blends it with that starting
 * colour and keeps invalidating itself until the fade ends. A wrapped drawable is drawn under the
 * colour only while the computed alpha is above zero.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import com.mm.mmlocker.R;

class ColorFadeDrawable extends Drawable
{
	private final Drawable drawable;
	private final TimeInterpolator interpolator;
	private final int opaqueColor;
	private final int semiTransparentColor;
	private final int transparentColor;
	private final int batterySaverColor;
	/**
	 * The alpha and colour captured when a fade starts form the "from" side of each blend.
	 */
	private int startAlpha;
	private int startColor;
	/**
	 * The value is -1 until the first transitionTo, so draw falls back to the opaque colour and
	 * any real mode counts as a change.
	 */
	private int currentMode;
	private int currentAlpha;
	/**
	 * These hold the values the last draw produced, which become the start point if a new fade
	 * begins mid-fade.
	 */
	private int currentColor;
	private long fadeStartTime;
	private long fadeEndTime;
	private boolean fading;

	public ColorFadeDrawable(Context context, int drawableResId)
	{
		this.currentMode = -1;

		Resources resources = context.getResources();
		this.opaqueColor = resources.getColor(R.color.system_bar_background_opaque);
		this.semiTransparentColor = resources.getColor(R.color.system_bar_background_semi_transparent);
		this.transparentColor = resources.getColor(R.color.system_bar_background_transparent);
		this.batterySaverColor = resources.getColor(R.color.battery_saver_mode_color);
		this.drawable = resources.getDrawable(drawableResId);
		this.interpolator = new LinearInterpolator();
	}

	/**
	 * Alpha and colour filters set from outside have no effect; drawing uses only the mode colours
	 * and the computed alpha.
	 */
	@Override
	public void setAlpha(int alpha)
	{
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
	}

	@Override
	protected void onBoundsChange(Rect bounds)
	{
		super.onBoundsChange(bounds);

		this.drawable.setBounds(bounds);
	}

	/**
	 * oldMode is not read, and a call with the current mode does nothing. With animate true, the
	 * fade starts from whatever alpha and colour the last draw produced, so a change during a fade
	 * continues from the partly blended colour.
	 */
	public void transitionTo(int oldMode, int newMode, boolean animate)
	{
		if (this.currentMode != newMode)
		{
			this.currentMode = newMode;
			this.fading = animate;
			if (this.fading)
			{
				this.fadeStartTime = SystemClock.elapsedRealtime();
				this.fadeEndTime = (this.fadeStartTime + 200L);
				this.startAlpha = this.currentAlpha;
				this.startColor = this.currentColor;
			}
			invalidateSelf();
		}
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Ends a running fade, so the next draw snaps straight to the target colour.
	 */
	public void stopFade()
	{
		if (this.fading)
		{
			this.fading = false;
			invalidateSelf();
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		int targetAlpha;

		// Mode 5 uses the battery saver colour, modes 1 and 2 the semi-transparent colour, mode 4
		// the transparent colour, and every other mode, including -1, the opaque colour.
		int color;

		// 模式为5时使用省电模式颜色
		if (this.currentMode == 5)
		{
			targetAlpha = 0;
			color = this.batterySaverColor;
		}
		else
		{
			targetAlpha = 0;
			// 设置color为semiTransparentColor或者transparentColor或者opaqueColor
			if (this.currentMode == 2)
				color = this.semiTransparentColor;
			else if (this.currentMode == 1)
				color = this.semiTransparentColor;
			else
				color = (this.currentMode == 4) ? this.transparentColor : this.opaqueColor;
		}
		// 重采样alpha和color值
		if (!this.fading)
		{
			this.currentAlpha = targetAlpha;
			this.currentColor = color;
		}
		else
		{
			long now = SystemClock.elapsedRealtime();
			if (now >= this.fadeEndTime)
			{
				this.fading = false;
				this.currentAlpha = targetAlpha;
				this.currentColor = color;
			}
			else
			{
				// Progress is linear: 100 ms into the 200 ms fade gives f = 0.5, so a red channel
				// going from 0 to 200 draws at 100.
				float f = (float) (now - this.fadeStartTime) / (this.fadeEndTime - this.fadeStartTime);

				// 过渡参数
				f = Math.max(0.0F, Math.min(this.interpolator.getInterpolation(f), 1.0F));

				// alpha过渡值
				this.currentAlpha = ((int) (f * targetAlpha + (1.0F - f) * this.startAlpha));

				// red，green，blue，alpha过渡值
				int red = (int) (f * Color.red(color) + (1.0F - f) * Color.red(this.startColor));
				int green = (int) (f * Color.green(color) + (1.0F - f) * Color.green(this.startColor));
				int blue = (int) (f * Color.blue(color) + (1.0F - f) * Color.blue(this.startColor));
				int alpha = (int) (f * Color.alpha(color) + (1.0F - f) * Color.alpha(this.startColor));

				// Each channel, alpha included, is blended on its own and then put back together,
				// so fades between colours of different transparency also blend their opacity.
				this.currentColor = Color.argb(alpha, red, green, blue);
			}
		}

		// drawable有效，使用动态计算后的currentAlpha重新draw一次
		if (this.currentAlpha > 0)
		{
			// Alpha is set again before each draw because it is recomputed every frame.
			this.drawable.setAlpha(this.currentAlpha);
			this.drawable.draw(canvas);
		}

		// 使用动态计算后的currentColor重新draw一次
		if (Color.alpha(this.currentColor) > 0)
			canvas.drawColor(this.currentColor);

		// While fading, another frame is requested so the blend moves forward. Once now reaches
		// fadeEndTime the flag clears and the redraw loop stops.
		if (this.fading)
			invalidateSelf();
	}
}
