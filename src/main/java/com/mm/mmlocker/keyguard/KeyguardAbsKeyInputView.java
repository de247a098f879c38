/*
 * Runs the four-digit PIN pad: every key click rebuilds the field's text, and the fourth digit
 * hashes the entry with PinHasher and compares it with the hash held by LockPrefs. Both outcomes
 * go through KeyguardUnlockView, which reports the unlock or counts the wrong try, in both cases
 * with the PIN photo file. The static hooks forward to KeyguardUnlockView's class-keyed helpers,
 * passing this class.
 */
package com.mm.mmlocker.keyguard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.mm.mmlocker.R;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.PinHasher;

/**
 * The lock screen's PIN unlock (layout keyguard_pin_view, lock type 1): a keypad whose fourth
 * digit checks the PIN against the saved hash. The right one calls the host's OnUnlockListener; a
 * wrong one shows a message and the field is cleared.
 */
public class KeyguardAbsKeyInputView extends KeyguardUnlockView implements View.OnClickListener {
    private static final int PIN_LENGTH = 4;
    /** The digit keys, 0 to 9 in order. */
    private static final int[] KEYS = { R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
            R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9 };

    private EditText pinInput;

    public KeyguardAbsKeyInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pinInput = (EditText) findViewById(R.id.pin_password);
        // The digits come from the keypad, not from a soft keyboard.
        pinInput.setCursorVisible(false);
        // With a null key listener the field ignores typed keys, so only the keypad buttons change
        // it.
        pinInput.setKeyListener(null);
        for (int key : KEYS) {
            findViewById(key).setOnClickListener(this);
        }
        findViewById(R.id.num_back).setOnClickListener(this);
    }

    /** The screen came on while locked: an empty field and the prompt. */
    public static void onScreenTurnedOn() {
        resetShown(KeyguardAbsKeyInputView.class);
    }

    /** The PIN lock was dropped: the wrong tries start again from none. */
    public static void resetLockState() {
        resetLockState(KeyguardAbsKeyInputView.class);
    }

    @Override
    public void reset() {
        pinInput.setText("");
        messageArea.setText(R.string.unlock_pin_title);
    }

    @Override
    public void onClick(View v) {
        // The current text is read first, so both the back key and the digit keys work from it.
        String pin = pinInput.getText().toString();
        if (v.getId() == R.id.num_back) {
            if (pin.length() > 0) {
                pinInput.setText(pin.substring(0, pin.length() - 1));
            }
            return;
        }
        // The clicked id is matched against the keys. For example, num7 is at index 7 and appends
        // "7".
        for (int digit = 0; digit < KEYS.length; digit++) {
            if (KEYS[digit] == v.getId()) {
                pin = pin + digit;
            }
        }
        // The first digit of a new try replaces any error message with the prompt.
        if (pin.length() == 1) {
            messageArea.setText(R.string.unlock_pin_title);
        }
        pinInput.setText(pin);
        // Checking at exactly four means a fifth digit can't be typed, because the field is
        // cleared as the fourth one arrives.
        if (pin.length() == PIN_LENGTH) {
            verifyPin(pin);
        }
    }

    private void verifyPin(String pin) {
        // The field is cleared before the check, so the next try starts empty whatever the result.
        pinInput.setText("");
        // The entry is compared in hashed form against the stored hash.
        if (TextUtils.equals(PinHasher.hash(pin), LockPrefs.getPinHash(getContext()))) {
            // Right and wrong tries both name the PIN photo file, which is the file the intruder
            // photo is written to and the one the unlock looks for.
            unlocked(KeyguardApplication.getPinPhotoFile());
        } else {
            messageArea.setText(R.string.unlock_error_pin);
            wrongTry(KeyguardApplication.getPinPhotoFile());
        }
    }
}
