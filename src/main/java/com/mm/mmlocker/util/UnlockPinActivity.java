/*
 * Screen that checks an entered PIN against the stored hash and, on a match, opens
 * ChoosePatternActivity and closes. Digits and backspace edit the field through onClick. The
 * TextWatcher verifies as soon as the field holds four characters, and an IME done, next or null
 * action verifies at any length. Each verification clears the field, which runs the watcher again
 * with empty text. Back finishes the screen.
 */
package com.mm.mmlocker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.ChoosePatternActivity;
import com.mm.mmlocker.R;
import com.mm.mmlocker.weather.WallpaperBlur;

public class UnlockPinActivity extends Activity implements TextWatcher, View.OnClickListener,
		TextView.OnEditorActionListener {

	private ImageView button1,button2,button3,button4,button5,button6,button7,button8,button9,button0,backspaceButton;
	private EditText pinInput;
	private Context context;
	private LinearLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unlock_pin_view);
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
		// From here on, every setText in onClick passes through afterTextChanged.
		pinInput.addTextChangedListener(this);
		pinInput.setOnEditorActionListener(this);
	}
	
	private void initViews(){
		rootLayout = (LinearLayout)findViewById(R.id.unlock_pin_view);
		WallpaperBlur.applyWallpaperBackground(context, rootLayout, false);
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
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("UnlockPinActivity");
		AnalyticsTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("UnlockPinActivity");
		AnalyticsTracker.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_up:
			finish();
			break;
		case R.id.num1:
			// pinText is declared in this first case, and the later cases reuse it because they
			// share the switch's scope.
			String pinText = pinInput.getText().toString();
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
			try {
				// With an empty field substring(0, -1) throws, and the catch sets an empty text.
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
		// finish() runs here, and the default key handling still runs after it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}




	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL also comes from the Enter key. Returning true consumes the action, and false
		// leaves it to the default handling.
		boolean result = true;
		if (actionId == EditorInfo.IME_NULL
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT) {
			verifyPin();
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Checks the length after the change lands: the fourth digit triggers verifyPin(), whose
		// field reset calls back here with length 0, so no loop forms.
		StringBuffer sb = new StringBuffer(pinInput.getText().toString());
		if (sb.length() == 4) {
			verifyPin();
		}
	}

	/**
	 * Hashes the trimmed input with PinHasher and compares it with the saved value. A wrong PIN
	 * shows a long toast and keeps the screen. The field is cleared in both outcomes, after
	 * finish() on a match as well.
	 */
	protected void verifyPin() {
		String savedPin = LockPrefs.getPin(context);
		String input = PinHasher.hash(pinInput.getText().toString().trim());

		if (TextUtils.equals(input, savedPin)) {
			startActivity(new Intent(this,ChoosePatternActivity.class));
			finish();
		} else {
            Toast.makeText(context, R.string.unlock_error_pin, Toast.LENGTH_LONG).show();
		}

		pinInput.setText("");

	}

}
