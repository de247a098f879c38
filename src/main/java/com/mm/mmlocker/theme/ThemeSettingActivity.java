/*
 * Lists the five themes and records which one the user picked. Tapping a thumbnail opens that
 * theme's ChooseTheme activity for a result, with request codes 1 to 5. onActivityResult maps the
 * returned code to the selection marks and to the is_choose_theme_* preferences, which onResume
 * reads back to restore the marks. onResume also shows the prime badges on themes one, three and
 * four for non-premium users. Because onActivityResult runs before onResume, marks set from a
 * result can be redrawn from the preferences right afterwards.
 */
package com.mm.mmlocker.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.settings.MlockerMainSettingActivity;
import com.mm.mmlocker.weather.WallpaperBlur;

public class ThemeSettingActivity extends Activity implements OnClickListener{
	private LinearLayout backUpView;
	private ImageView themeOneView;
	private ImageView themeTwoView;
	private ImageView themeThreeView;
	private ImageView themeFourView;
	private ImageView themeFiveView;
	
	/**
	 * Selection marks. Every update leaves at most one of them visible, and onResume picks it from
	 * the is_choose_theme_* keys.
	 */
	private ImageView isThemeOneView;
	private ImageView isThemeTwoView;
	private ImageView isThemeThreeView;
	private ImageView isThemeFourView;
	private ImageView isThemeFiveView;
	/**
	 * Prime badges for themes one, three and four. onResume shows them only for non-premium users.
	 */
	private ImageView primeOneView;
	private ImageView primeThreeView;
	private ImageView primeFourView;
	private LinearLayout themeSettingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_setting_layout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// initViews must run first, because bindClickListeners uses the views it finds.
		initViews();
		bindClickListeners();
	}
	
	private void bindClickListeners() {
		// Only back and the five thumbnails get listeners; the marks and badges are display only.
		backUpView.setOnClickListener(this);
		themeOneView.setOnClickListener(this);
		themeTwoView.setOnClickListener(this);
		themeThreeView.setOnClickListener(this);
		themeFourView.setOnClickListener(this);
		themeFiveView.setOnClickListener(this);
	}
	private void initViews() {
		themeSettingView = (LinearLayout)findViewById(R.id.theme_setting_view);
		WallpaperBlur.applyWallpaperBackground(getApplicationContext(), themeSettingView, false);
		backUpView = (LinearLayout)findViewById(R.id.back_up);
		themeOneView = (ImageView)findViewById(R.id.theme_one);
		themeTwoView = (ImageView)findViewById(R.id.theme_two);
		themeThreeView = (ImageView)findViewById(R.id.theme_three);
		themeFourView = (ImageView)findViewById(R.id.theme_four);
		themeFiveView = (ImageView)findViewById(R.id.theme_five);
		
		
		isThemeOneView = (ImageView)findViewById(R.id.is_theme_one);
		isThemeTwoView = (ImageView)findViewById(R.id.is_theme_two);
		isThemeThreeView = (ImageView)findViewById(R.id.is_theme_three);
		isThemeFourView = (ImageView)findViewById(R.id.is_theme_four);
		isThemeFiveView = (ImageView)findViewById(R.id.is_theme_five);
		primeOneView = (ImageView)findViewById(R.id.prime_one);
		primeThreeView = (ImageView)findViewById(R.id.prime_three);
		primeFourView = (ImageView)findViewById(R.id.prime_four);
	}

	/**
	 * Opens a theme's screen. The applied theme (the choose_theme_* keys the lock window reads) is
	 * left as it is: only the theme screen's Apply changes it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_up:
			finish();
			break;
		case R.id.theme_one:
			Intent themeOneIntent = new Intent(this, ChooseThemeOneActivity.class);
			// Request codes 1 to 5 follow the theme number, and onActivityResult uses them to tell
			// which theme answered.
			startActivityForResult(themeOneIntent, 1);
			break;
		case R.id.theme_two:
			Intent themeTwoIntent = new Intent(this, ChooseThemeTwoActivity.class);
			startActivityForResult(themeTwoIntent, 2);
			break;
		case R.id.theme_three:
			Intent themeThreeIntent = new Intent(this, ChooseThemeThreeActivity.class);
			startActivityForResult(themeThreeIntent, 3);
			break;
		case R.id.theme_four:
			Intent themeFourIntent = new Intent(this, ChooseThemeFourActivity.class);
			startActivityForResult(themeFourIntent, 4);
			break;
		case R.id.theme_five:
			Intent themeFiveIntent = new Intent(this, ChooseThemeFiveActivity.class);
			startActivityForResult(themeFiveIntent, 5);
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Theme n answers with 8 + 2n when applied and 9 + 2n on back; for example, request 3
		// expects 14 for applied and 15 for back. Any other code, such as RESULT_CANCELED from a
		// child that ends without a result, changes nothing.
		switch (requestCode) {
		case 1:
			if (resultCode == 10) {
				// Applied: only theme one's mark stays visible.
				isThemeOneView.setVisibility(View.VISIBLE);
				isThemeTwoView.setVisibility(View.GONE);
				isThemeThreeView.setVisibility(View.GONE);
				isThemeFourView.setVisibility(View.GONE);
				isThemeFiveView.setVisibility(View.GONE);
				// Each key is committed on its own. Afterwards is_choose_theme_one is the only
				// true theme flag, and use_desk_wallpaper and is_enable_setting_wallpaper are both
				// cleared with it.
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_one", true).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_two", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_three", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_four", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_five", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("use_desk_wallpaper", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enable_setting_wallpaper", false).commit();
			} else if (resultCode == 11) {
				// Back: only this mark is hidden and no preference changes, so onResume shows it
				// again for a premium user whose is_choose_theme_one is still true.
				isThemeOneView.setVisibility(View.GONE);
			}
			break;
		case 2:
			// Same pattern for theme two: 12 means applied and makes is_choose_theme_two the only
			// true flag.
			if (resultCode == 12) {
				isThemeTwoView.setVisibility(View.VISIBLE);
				isThemeOneView.setVisibility(View.GONE);
				isThemeThreeView.setVisibility(View.GONE);
				isThemeFourView.setVisibility(View.GONE);
				isThemeFiveView.setVisibility(View.GONE);
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_two", true).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_one", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_three", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_four", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_five", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("use_desk_wallpaper", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enable_setting_wallpaper", false).commit();
			} else if (resultCode == 13) {
				// Hidden here, but onResume checks is_choose_theme_two for every user, so the mark
				// comes back if that key is still true.
				isThemeTwoView.setVisibility(View.GONE);
			}
			break;
		case 3:
			// Same pattern for theme three: 14 means applied.
			if (resultCode == 14) {
				isThemeThreeView.setVisibility(View.VISIBLE);
				isThemeOneView.setVisibility(View.GONE);
				isThemeTwoView.setVisibility(View.GONE);
				isThemeFourView.setVisibility(View.GONE);
				isThemeFiveView.setVisibility(View.GONE);
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_three", true).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_two", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_one", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_four", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_five", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("use_desk_wallpaper", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enable_setting_wallpaper", false).commit();
			} else if (resultCode == 15) {
				// Restored by onResume from is_choose_theme_three only for premium users.
				isThemeThreeView.setVisibility(View.GONE);
			}
			break;
		case 4:
			// Same pattern for theme four: 16 means applied and 17 means back.
			if (resultCode == 16) {
				isThemeFourView.setVisibility(View.VISIBLE);
				isThemeOneView.setVisibility(View.GONE);
				isThemeTwoView.setVisibility(View.GONE);
				isThemeThreeView.setVisibility(View.GONE);
				isThemeFiveView.setVisibility(View.GONE);
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_four", true).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_three", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_two", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_one", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_five", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("use_desk_wallpaper", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enable_setting_wallpaper", false).commit();
			} else if (resultCode == 17) {
				isThemeFourView.setVisibility(View.GONE);
			}
			break;
		case 5:
			// Same pattern for theme five: 18 means applied.
			if (resultCode == 18) {
				isThemeFiveView.setVisibility(View.VISIBLE);
				isThemeOneView.setVisibility(View.GONE);
				isThemeTwoView.setVisibility(View.GONE);
				isThemeThreeView.setVisibility(View.GONE);
				isThemeFourView.setVisibility(View.GONE);
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_five", true).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_four", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_three", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_two", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_choose_theme_one", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("use_desk_wallpaper", false).commit();
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enable_setting_wallpaper", false).commit();
			} else if (resultCode == 19) {
				// Like theme two, this mark is restored by onResume for every user while
				// is_choose_theme_five is true.
				isThemeFiveView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		// super runs only after the marks and preferences have been updated.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("ThemeSettingActivity");
        AnalyticsTracker.onResume(this);
        // Premium status is read on every resume, so a change to it shows up the next time this
        // screen comes to the front.
        if (!MlockerMainSettingActivity.isPremiumUser(this)) {
			// Non-premium: the badges are shown, and marks for themes one, three and four are not
			// restored here, so whatever the last update left stays.
			primeOneView.setVisibility(View.VISIBLE);
			primeThreeView.setVisibility(View.VISIBLE);
			primeFourView.setVisibility(View.VISIBLE);
		} else {
			primeOneView.setVisibility(View.GONE);
			primeThreeView.setVisibility(View.GONE);
			primeFourView.setVisibility(View.GONE);
			// Checked in the order one, three, four, so the first true key wins. If none is true,
			// the marks are left as they were.
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_choose_theme_one", false)) {
				isThemeOneView.setVisibility(View.VISIBLE);
				isThemeTwoView.setVisibility(View.GONE);
				isThemeThreeView.setVisibility(View.GONE);
				isThemeFourView.setVisibility(View.GONE);
				isThemeFiveView.setVisibility(View.GONE);
			} else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_choose_theme_three", false)) {
				isThemeThreeView.setVisibility(View.VISIBLE);
				isThemeTwoView.setVisibility(View.GONE);
				isThemeOneView.setVisibility(View.GONE);
				isThemeFourView.setVisibility(View.GONE);
				isThemeFiveView.setVisibility(View.GONE);
			} else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_choose_theme_four", false)) {
				isThemeFourView.setVisibility(View.VISIBLE);
				isThemeOneView.setVisibility(View.GONE);
				isThemeTwoView.setVisibility(View.GONE);
				isThemeThreeView.setVisibility(View.GONE);
				isThemeFiveView.setVisibility(View.GONE);
			}
		}
        
        // Runs for every user after the branch above, so a true is_choose_theme_two or
        // is_choose_theme_five overrides the mark just set there. For example, with both
        // is_choose_theme_one and is_choose_theme_two true, theme two's mark ends visible.
        // onActivityResult writes the keys exclusively, so normally only one is true.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_choose_theme_two", false)) {
			isThemeTwoView.setVisibility(View.VISIBLE);
			isThemeOneView.setVisibility(View.GONE);
			isThemeThreeView.setVisibility(View.GONE);
			isThemeFourView.setVisibility(View.GONE);
			isThemeFiveView.setVisibility(View.GONE);
		} else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_choose_theme_five", false)) {
			isThemeFiveView.setVisibility(View.VISIBLE);
			isThemeFourView.setVisibility(View.GONE);
			isThemeOneView.setVisibility(View.GONE);
			isThemeTwoView.setVisibility(View.GONE);
			isThemeThreeView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("ThemeSettingActivity");
        AnalyticsTracker.onPause(this);
	}

}
