/*
 * Screen for choosing a four-digit PIN on an on-screen keypad. Digit buttons append to the text
 * field and backspace trims it. OK checks the length, stores the hashed PIN in the default shared
 * preferences, calls LockPrefs.setMode with 1 and finishes with result 0. The back-up control and
 * the hardware back key report result 1 instead. Analytics page tracking runs from onResume to
 * onPause.
 */
package com.mm.mmlocker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.weather.WallpaperBlur;

public class LockPinView extends Activity implements View.OnClickListener {

	private ImageView button1,button2,button3,button4,button5,button6,button7,button8,button9,button0,backspaceButton,okButton;
	private EditText pinInput;
	private String pinText;
	private LinearLayout backUpLayout,rootLayout;
	private Context activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_pin_view);
		initViews();
		bindClickListeners();
	}
	
	private void bindClickListeners(){
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		button9.setOnClickListener(this);
		button0.setOnClickListener(this);
		backspaceButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		backUpLayout.setOnClickListener(this);
	}
	
	/**
	 * Must run after setContentView, because every lookup searches the inflated layout; an id
	 * missing from it leaves a null field that bindClickListeners then dereferences.
	 */
	private void initViews(){
		rootLayout = (LinearLayout)findViewById(R.id.lock_pin_view);
		WallpaperBlur.applyWallpaperBackground(activity, rootLayout, false);
		pinInput = (EditText) findViewById(R.id.pin_password);
		pinInput.setCursorVisible(false);
		button1 = (ImageView) findViewById(R.id.num1);
		button2 = (ImageView) findViewById(R.id.num2);
		button3 = (ImageView) findViewById(R.id.num3);
		button4 = (ImageView) findViewById(R.id.num4);
		button5 = (ImageView) findViewById(R.id.num5);
		button6 = (ImageView) findViewById(R.id.num6);
		button7 = (ImageView) findViewById(R.id.num7);
		button8 = (ImageView) findViewById(R.id.num8);
		button9 = (ImageView) findViewById(R.id.num9);
		button0 = (ImageView) findViewById(R.id.num0);
		backspaceButton = (ImageView) findViewById(R.id.num_back);
		okButton = (ImageView) findViewById(R.id.pin_ok);
		backUpLayout = (LinearLayout) findViewById(R.id.back_up);
	}
	
	/**
	 * commit() writes synchronously and replaces any earlier value stored under the same key.
	 */
	protected void savePin(String code) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(LockPrefs.KEY_PIN, code).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("LockPinView");
		AnalyticsTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("LockPinView");
		AnalyticsTracker.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pin_ok:
			// The OK case rejects empty text and any length other than 4 with a toast. The field
			// is cleared afterwards in every branch, even after a successful save.
			pinText = pinInput.getText().toString();
			if (TextUtils.isEmpty(pinText)) {
				Toast.makeText(activity, R.string.unlock_pin_null, Toast.LENGTH_SHORT).show();
			} else {
				if (pinText.length() != 4) {
					Toast.makeText(activity, R.string.input_not_enough, Toast.LENGTH_SHORT).show();
				} else {
					try {
						// Only the hash of the trimmed text is stored. An exception from hashing,
						// saving or setMode lands in the catch, which shows input_wrong and keeps
						// the screen open.
						savePin(PinHasher.hash(pinText.trim()));
						LockPrefs.setMode(this, 1);
						Toast.makeText(activity, R.string.input_success, Toast.LENGTH_SHORT).show();
						AnalyticsTracker.onEvent(activity, "set_pin_success");
						// result 0 reports a saved PIN, result 1 a cancelled input
						setResult(0, new Intent());
						finish();
					} catch (Exception e) {
						Toast.makeText(activity, R.string.input_wrong, Toast.LENGTH_SHORT).show();
					}
				}
			}
			pinInput.setText("");
			break;
		case R.id.back_up:
			setResult(1, new Intent());
			Toast.makeText(activity, R.string.input_fail, Toast.LENGTH_SHORT).show();
			finish();
			break;
		// Each digit key rewrites the field with one more character. This handler sets no length
		// cap, so a fifth digit is rejected only by the OK check.
		case R.id.num1:
			pinText = pinInput.getText().toString();
			pinText = pinText+"1";
			pinInput.setText(pinText);
			break;
		case R.id.num2:
			pinText = pinInput.getText().toString();
			pinText = pinText+"2";
			pinInput.setText(pinText);
			break;
		case R.id.num3:
			pinText = pinInput.getText().toString();
			pinText = pinText+"3";
			pinInput.setText(pinText);
			break;
		case R.id.num4:
			pinText = pinInput.getText().toString();
			pinText = pinText+"4";
			pinInput.setText(pinText);
			break;
		case R.id.num5:
			pinText = pinInput.getText().toString();
			pinText = pinText+"5";
			pinInput.setText(pinText);
			break;
		case R.id.num6:
			pinText = pinInput.getText().toString();
			pinText = pinText+"6";
			pinInput.setText(pinText);
			break;
		case R.id.num7:
			pinText = pinInput.getText().toString();
			pinText = pinText+"7";
			pinInput.setText(pinText);
			break;
		case R.id.num8:
			pinText = pinInput.getText().toString();
			pinText = pinText+"8";
			pinInput.setText(pinText);
			break;
		case R.id.num9:
			pinText = pinInput.getText().toString();
			pinText = pinText+"9";
			pinInput.setText(pinText);
			break;
		case R.id.num0:
			pinText = pinInput.getText().toString();
			pinText = pinText+"0";
			pinInput.setText(pinText);
			break;
		case R.id.num_back:
			pinText = pinInput.getText().toString();
			// On an empty field substring(0, -1) throws, and the catch leaves the field empty.
			try {
				pinText = pinText.substring(0, pinText.length()-1);
				pinInput.setText(pinText);
			} catch (Exception e) {
				pinInput.setText("");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the cancelled result and shows the toast, then returns the superclass result, so
		// closing is left to the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1, new Intent());
			Toast.makeText(activity, R.string.input_fail, Toast.LENGTH_SHORT).show();
		}
		return super.onKeyDown(keyCode, event);
	}
}
