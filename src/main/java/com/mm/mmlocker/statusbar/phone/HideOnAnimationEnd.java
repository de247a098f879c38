/*
 * When the animation ends, hides the fade view and zeroes its alpha, but only if fadeViewVisible
 * is still false then, so a show requested during the animation is kept.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnAnimationEnd extends AnimatorListenerAdapter
{
	// 外部类
	final PhoneStatusBar statusBar;

	HideOnAnimationEnd(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		if (!statusBar.fadeViewVisible)
		{
			statusBar.fadeView.setVisibility(View.INVISIBLE);
			statusBar.fadeView.setAlpha(0.0F);
		}
	}
}
