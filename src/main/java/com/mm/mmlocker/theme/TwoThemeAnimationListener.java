package com.mm.mmlocker.theme;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Toast;

import com.mm.mmlocker.R;

/**
 * Ends the Apply button's fade: says the theme is set, then leaves the screen with the result
 * already given.
 */
class TwoThemeAnimationListener implements AnimationListener{
	final ChooseThemeTwoActivity activity;
	TwoThemeAnimationListener(ChooseThemeTwoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Toast.makeText(activity.context, activity.getResources().getString(R.string.setting_theme_success), Toast.LENGTH_LONG).show();
		activity.releaseBackground();
		activity.finish();
	}

}
