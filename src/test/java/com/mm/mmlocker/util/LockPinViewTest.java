/*
 * Tests the PIN-setting screen by pressing its keypad buttons and OK, then reading what it saved
 * through the default preferences and LockPrefs. The static type helper is shared with the PIN
 * check tests in this package, whose screens carry the same keypad ids.
 */
package com.mm.mmlocker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.mm.mmlocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockPinViewTest {
    /**
     * Indexed by digit: KEYS[3] is the id of the 3 key, so type maps a character c to KEYS[c -
     * '0'].
     */
    private static final int[] KEYS = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
            R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};
    private LockPinView activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(LockPinView.class).setup().get();
    }

    /** Presses the keypad's digit keys, then OK. */
    static void type(Activity activity, String digits) {
        // Only the characters 0 to 9 are valid; any other character indexes outside KEYS and
        // throws.
        for (char c : digits.toCharArray()) {
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    /** Set a PIN: four digits and OK save its hash and make the lock type 1. */
    @Test
    public void setsThePin() {
        type(activity, "1234");
        activity.findViewById(R.id.pin_ok).performClick();

        assertEquals(PinHasher.hash("1234"), PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("key_pin_code", null));
        assertEquals(1, LockPrefs.getLockType(activity));
        assertEquals(activity.getString(R.string.input_success), ShadowToast.getTextOfLatestToast());
        // After saving, the screen finishes with result code 0.
        assertEquals(0, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** An empty and a short PIN are refused with their toasts; nothing is saved. */
    @Test
    public void refusesAnEmptyAndAShortPin() {
        // OK with no digits gives the empty-PIN toast, and three digits give the too-short toast,
        // so four digits is the fewest the screen accepts.
        activity.findViewById(R.id.pin_ok).performClick();
        assertEquals(activity.getString(R.string.unlock_pin_null), ShadowToast.getTextOfLatestToast());
        type(activity, "123");
        activity.findViewById(R.id.pin_ok).performClick();
        assertEquals(activity.getString(R.string.input_not_enough), ShadowToast.getTextOfLatestToast());

        // Neither refusal stored a hash or moved the lock type off its default of 0.
        assertEquals(null, LockPrefs.getPinHash(activity));
        assertEquals(0, LockPrefs.getLockType(activity));
        assertFalse(activity.isFinishing());
    }
}
