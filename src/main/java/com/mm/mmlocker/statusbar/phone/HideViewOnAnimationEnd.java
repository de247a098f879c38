/*
 * Sets the given view to GONE when the animation it listens to ends, so the view stops taking
 * layout space. The status bar reference is only stored here.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewOnAnimationEnd extends AnimatorListenerAdapter
{
	final PhoneStatusBar statusBar;

	private final View view;

	HideViewOnAnimationEnd(PhoneStatusBar statusbar, View view)
	{
		this.statusBar = statusbar;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		this.view.setVisibility(View.GONE);
	}
}
