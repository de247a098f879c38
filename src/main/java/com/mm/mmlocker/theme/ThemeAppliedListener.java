/*
 * Template for the Apply fade's end callback: the base class holds the activity, and each subclass
 * supplies only the background release step. onAnimationEnd runs that step between the success
 * toast and finish. Start and repeat events are ignored.
 */
package com.mm.mmlocker.theme;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Toast;

import com.mm.mmlocker.R;

/**
 * Ends the Apply button's fade on the theme one to four screens: says the theme is set, lets the
 * screen release its background, then leaves the screen with the result already given.
 */
abstract class ThemeAppliedListener implements AnimationListener{
	final Activity activity;
	ThemeAppliedListener(Activity activity) {
		this.activity = activity;
	}

	/** Releases the screen's background picture. */
	abstract void releaseBackground();

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The toast uses the activity as its Context and reads the string before the activity is
		// finished.
		Toast.makeText(activity, activity.getResources().getString(R.string.setting_theme_success), Toast.LENGTH_LONG).show();
		// Runs before finish, while the activity still holds its background.
		releaseBackground();
		activity.finish();
	}

}
