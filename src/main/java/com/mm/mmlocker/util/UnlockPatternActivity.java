/*
 * Screen that loads the stored pattern into a LockPatternView and lets the user draw on it, with
 * the callbacks handled by UnlockPatternListener. The wallpaper-backed top layout is given the
 * pattern view as its touch recipient. scheduleClearPattern() restarts a two-second delayed reset,
 * and the back-up control finishes the screen. Analytics page tracking covers each resumed period.
 */
package com.mm.mmlocker.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.weather.WallpaperBlur;

import java.util.List;

/**
 * Screen on which the user draws the saved unlock pattern.
 */
public class UnlockPatternActivity extends Activity implements
		View.OnClickListener {
	protected LockPatternView patternView;
	protected List chosenPattern = null;
	protected PatternListener patternListener = new UnlockPatternListener(this);
	Context context;
	Runnable clearPatternRunnable = new ResetPatternRunnable(this);
	private ImageView backButton;

	/**
	 * Removing the pending runnable first means repeated calls restart the 2000 ms delay instead
	 * of queueing several resets. It needs patternView, so it can only run after initViews().
	 */
	final void scheduleClearPattern() {
		patternView.removeCallbacks(clearPatternRunnable);
		patternView.postDelayed(clearPatternRunnable, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
		// Must follow initViews(), which sets the content view; before that, findViewById finds
		// nothing.
		LinearLayoutWithDefaultTouchRecepient backGround = (LinearLayoutWithDefaultTouchRecepient) findViewById(R.id.topLayout);
		WallpaperBlur.applyWallpaperBackground(context, backGround, false);
		backGround.setTouchRecipient(patternView);
	}

	/**
	 * initiate layout views
	 */
	protected void initViews() {
		setContentView(R.layout.unlock_pattern_view);
		backButton = (ImageView) findViewById(R.id.back_up);
		patternView = (LockPatternView) findViewById(R.id.lockPattern);
		patternView.setOnPatternListener(patternListener);
		// The pattern is read from PatternStorage once per onCreate.
		patternView.setPattern(PatternStorage.getPattern());
		patternView.setInStealthMode(false);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		// Written only when a pattern has been chosen. Nothing in this class reads the key back.
		if (chosenPattern != null)
			bundle.putString("chosenPattern",
					PatternStorage.serialize(chosenPattern));
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("UnlockPatternActivity");
		AnalyticsTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("UnlockPatternActivity");
		AnalyticsTracker.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_up:
			finish();
			break;
		default:
			break;
		}
	}
}
