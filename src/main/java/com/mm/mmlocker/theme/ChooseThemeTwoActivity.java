/*
 * Shows the preview of theme two and applies it on Apply, with no premium check. Applying rewrites
 * the five choose_theme_* preferences so only theme two is true, sets result 12, and fades the
 * Apply button before TwoThemeAnimationListener takes over. Back, by button or key, sets result 13
 * and releases the background bitmap before finishing; ThemeSettingActivity reads 12 and 13 to
 * place its selection marks.
 */
package com.mm.mmlocker.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;

public class ChooseThemeTwoActivity extends Activity implements OnClickListener{
	private LinearLayout backUpView;
	private Button settingButton;
	private AlphaAnimation fadeAnimation;
	private ImageView backgroundView;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_theme_two_view);
		// Goes from full to 20% opacity over 1000 ms and is held at 20% after it ends.
		fadeAnimation = new AlphaAnimation(1.0f, 0.2f);
		fadeAnimation.setDuration(1000);
		fadeAnimation.setFillAfter(true);
		initViews();
		bindListeners();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	private void initViews() {
		backUpView = (LinearLayout)findViewById(R.id.back_up);
		settingButton = (Button)findViewById(R.id.setting_theme_two);
		backgroundView = (ImageView)findViewById(R.id.theme_two_bg);
		backgroundView.setBackground(getResources().getDrawable(
				R.drawable.theme_two_bg));
	}
	private void bindListeners() {
		backUpView.setOnClickListener(this);
		settingButton.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("ChooseThemeTwoActivity");
        AnalyticsTracker.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("ChooseThemeTwoActivity");
        AnalyticsTracker.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_up:
			// 13 makes ThemeSettingActivity hide theme two's mark without touching its
			// preferences.
			setResult(13);
			releaseBackground();
			finish();
			break;
		case R.id.setting_theme_two:
			// Five separate commits leave choose_theme_two as the only true choose_theme_* key.
			// Any user may apply this theme.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_two", true).commit();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_one", false).commit();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_three", false).commit();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_four", false).commit();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_five", false).commit();
			// 12 is the code ThemeSettingActivity treats as theme two chosen.
			setResult(12);
			settingButton.startAnimation(fadeAnimation);
			// The end of this 1000 ms fade is handled by TwoThemeAnimationListener.
			fadeAnimation.setAnimationListener(new TwoThemeAnimationListener(this));
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(13);
			releaseBackground();
			finish();
		}
		// The event still reaches super after back has finished the activity.
		return super.onKeyDown(keyCode, event);
	}
	// Detaches the background drawable so its bitmap can be reclaimed.
	final void releaseBackground() {
		// Relies on initViews having set a bitmap drawable. A repeated call sees null and skips
		// clearing the callback.
		BitmapDrawable bd = (BitmapDrawable) this.backgroundView
				.getBackground();
		this.backgroundView.setBackground(null);
		this.backgroundView.setBackgroundResource(0);
		if (bd != null) {
			bd.setCallback(null);
			if (bd.getBitmap() != null)
				;
		}
		System.gc();
	}
}
