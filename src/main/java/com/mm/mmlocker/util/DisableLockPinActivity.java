/*
 * PIN confirmation screen where ten digit buttons and a backspace edit an EditText with a hidden
 * cursor. Each change to its text is checked. Once the text holds four characters, or the keyboard
 * sends enter, done or next, verifyPin hashes the trimmed input with PinHasher and compares it
 * with LockPrefs' stored hash. A match finishes with RESULT_OK; a mismatch shows an error toast.
 * Either way the field is cleared for another attempt. The hardware back key finishes with
 * RESULT_CANCELED.
 */
package com.mm.mmlocker.util;

import android.app.Activity;
import android.content.Context;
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
import com.mm.mmlocker.R;
import com.mm.mmlocker.weather.WallpaperBlur;

public class DisableLockPinActivity extends Activity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    private Context context;
    private ImageView num0Button;
    private ImageView num1Button;
    private ImageView num2Button;
    private ImageView num3Button;
    private ImageView num4Button;
    private ImageView num5Button;
    private ImageView num6Button;
    private ImageView num7Button;
    private ImageView num8Button;
    private ImageView num9Button;
    private EditText pinInput;
    private LinearLayout rootLayout;
    private ImageView backspaceButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unlock_pin_view);
        // findViews uses the context field for the wallpaper background, so context must already
        // be assigned, as it is at the top of onCreate.
        findViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        num1Button.setOnClickListener(this);
        num2Button.setOnClickListener(this);
        num3Button.setOnClickListener(this);
        num4Button.setOnClickListener(this);
        num5Button.setOnClickListener(this);
        num6Button.setOnClickListener(this);
        num7Button.setOnClickListener(this);
        num8Button.setOnClickListener(this);
        num9Button.setOnClickListener(this);
        num0Button.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
        // The watcher sees every setText the buttons make, so each press is checked through
        // afterTextChanged.
        pinInput.addTextChangedListener(this);
        pinInput.setOnEditorActionListener(this);
    }

    private void findViews() {
        rootLayout = (LinearLayout) findViewById(R.id.unlock_pin_view);
        WallpaperBlur.applyWallpaperBackground(context, rootLayout, false);
        pinInput = (EditText) findViewById(R.id.pin_password);
        pinInput.setCursorVisible(false);
        num1Button = (ImageView) findViewById(R.id.num1);
        num2Button = (ImageView) findViewById(R.id.num2);
        num3Button = (ImageView) findViewById(R.id.num3);
        num4Button = (ImageView) findViewById(R.id.num4);
        num5Button = (ImageView) findViewById(R.id.num5);
        num6Button = (ImageView) findViewById(R.id.num6);
        num7Button = (ImageView) findViewById(R.id.num7);
        num8Button = (ImageView) findViewById(R.id.num8);
        num9Button = (ImageView) findViewById(R.id.num9);
        num0Button = (ImageView) findViewById(R.id.num0);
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
                return;
            case R.id.num1:
                // Each digit press replaces the whole text with the old text plus one digit,
                // firing afterTextChanged once; "12" then 3 gives "123".
                pinInput.setText(pinInput.getText().toString() + "1");
                return;
            case R.id.num2:
                pinInput.setText(pinInput.getText().toString() + "2");
                return;
            case R.id.num3:
                pinInput.setText(pinInput.getText().toString() + "3");
                return;
            case R.id.num4:
                pinInput.setText(pinInput.getText().toString() + "4");
                return;
            case R.id.num5:
                pinInput.setText(pinInput.getText().toString() + "5");
                return;
            case R.id.num6:
                pinInput.setText(pinInput.getText().toString() + "6");
                return;
            case R.id.num7:
                pinInput.setText(pinInput.getText().toString() + "7");
                return;
            case R.id.num8:
                pinInput.setText(pinInput.getText().toString() + "8");
                return;
            case R.id.num9:
                pinInput.setText(pinInput.getText().toString() + "9");
                return;
            case R.id.num_back:
                String text = pinInput.getText().toString();
                try {
                    // "123" becomes "12"; on empty text substring(0, -1) throws, and the catch
                    // leaves the field empty.
                    pinInput.setText(text.substring(0, text.length() - 1));
                    return;
                } catch (Exception e) {
                    pinInput.setText("");
                    return;
                }
            case R.id.num0:
                pinInput.setText(pinInput.getText().toString() + "0");
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_CANCELED and still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_NULL, done and next trigger verification; other actions return false so the
        // framework handles them.
        if (actionId != EditorInfo.IME_NULL && actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
            return false;
        }
        verifyPin();
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Verification runs at exactly four characters; verifyPin then clears the field, which
        // re-enters here with length 0, so it does not repeat.
        if (new StringBuffer(pinInput.getText().toString()).length() == 4) {
            verifyPin();
        }
    }

    protected void verifyPin() {
        // The input is trimmed before hashing, and TextUtils.equals also matches when both values
        // are null.
        if (TextUtils.equals(PinHasher.hash(pinInput.getText().toString().trim()), LockPrefs.getPinHash(context))) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(context, R.string.unlock_error_pin, Toast.LENGTH_LONG).show();
        }
        // This clear runs for both outcomes; after a match the activity is already finishing.
        pinInput.setText("");
    }
}
