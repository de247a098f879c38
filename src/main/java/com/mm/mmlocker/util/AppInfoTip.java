/*
 * Shows an inflated tip layout as a dimmed overlay window through the WindowManager and takes it
 * down again. The constructor builds the container, fills it from app_info_tip_layout and attaches
 * a touch listener built with this instance. show() and hide() switch the attached flag under the
 * object's lock, and release() drops the layout and context, so it has to be the last call.
 */
package com.mm.mmlocker.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mm.mmlocker.R;

public class AppInfoTip {

	private Context context;
	private final int maxWidth = 50;
	private WindowManager windowManager;
	private FrameLayout tipLayout;
	private Resources resources;
	private final int tipPadding = 15;
	private final int tipMargin = 25;
	private final int tipOffset = 0;
	/**
	 * True between show() and hide(), so a second show() does not add the same view again.
	 */
	private boolean attached;

	public AppInfoTip(Context context) {
		this.context = context;
		resources = this.context.getResources();
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		tipLayout = new BackKeyFrameLayout(this, this.context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.app_info_tip_layout, tipLayout);
		tipLayout.setOnTouchListener(touchListener);
	}

	public synchronized void show() {
		if (!attached) {
			if (tipLayout != null) {
				windowManager.addView(tipLayout, createLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			attached = true;
		}
	}

	/**
	 * Any exception from removal is printed and swallowed, and the flag is cleared either way, so
	 * a later show() adds the view anew.
	 */
	public synchronized void hide() {
		try {
			if (tipLayout != null) {
				windowManager.removeView(tipLayout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		attached = false;
	}

	/**
	 * Builds overlay params for the given size specs: the window takes no focus, lets touches
	 * outside it reach the windows below while reporting them as outside touches, and dims what
	 * lies behind by an amount of 0.6.
	 */
	public WindowManager.LayoutParams createLayoutParams(int widthSpec, int heightSpec) {
		WindowManager.LayoutParams params;
		params = new WindowManager.LayoutParams(
				widthSpec, heightSpec,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_DIM_BEHIND
				,
				PixelFormat.TRANSLUCENT);
		params.dimAmount = 0.6f;
		return params;
	}



	private View.OnTouchListener touchListener = new TouchDismissListener(this);




	/**
	 * Afterwards show() and hide() skip the WindowManager calls because tipLayout is null, so the
	 * instance cannot be shown again.
	 */
	public void release() {
		resources = null;
		context = null;
		tipLayout.removeAllViews();
		tipLayout = null;
	}
}
