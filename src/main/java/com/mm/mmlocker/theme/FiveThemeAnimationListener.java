/*
 * Closes ChooseThemeFiveActivity once its Apply fade ends. It shows the success toast, sets
 * custom_user_image_success to false, has the activity recycle its background, and then finishes
 * it. The start and repeat callbacks do nothing.
 */
package com.mm.mmlocker.theme;

import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Toast;

import com.mm.mmlocker.R;

class FiveThemeAnimationListener implements AnimationListener{
	final ChooseThemeFiveActivity activity;
	FiveThemeAnimationListener(ChooseThemeFiveActivity activity) {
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
		// commit writes synchronously, so the flag is stored before the activity is recycled and
		// finished.
		PreferenceManager.getDefaultSharedPreferences(activity.context).edit().putBoolean("custom_user_image_success", false).commit();
		activity.recycleBackground();
		activity.finish();
	}

}
