/*
 * Checks the two screens shown before the locker is turned off, against credentials written
 * straight into the default preferences: a pattern stored as a string of dot digits, or a hashed
 * PIN. Each test first enters a wrong value and checks the error toast and that the screen stays
 * open. It then enters the right value and checks that the screen finishes with RESULT_OK.
 */
package com.mm.mmlocker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.mm.mmlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The checks before the locker is turned off: only the saved pattern or PIN answers RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class DisableLockTest {

    /**
     * commit writes synchronously, so the value is in place before the activity is built.
     */
    private static void save(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(key, value).commit();
    }

    @Test
    public void patternCheckTakesOnlyTheSavedPattern() {
        // Dots 1-2-3-6-9, numbered row by row as PatternTouch draws them.
        save("key_lock_pattern_pwd", "12369");
        DisableLockPatternActivity activity = Robolectric.buildActivity(DisableLockPatternActivity.class).setup().get();
        LockPatternView view = activity.findViewById(R.id.lockPattern);

        PatternTouch.draw(activity, view, "1478");
        assertEquals(activity.getString(R.string.unlock_error_pin), ShadowToast.getTextOfLatestToast());
        // A wrong pattern stays drawn on screen in the Wrong display mode.
        assertEquals(DisplayMode.Wrong, view.getDisplayMode());
        assertFalse(activity.isFinishing());
        // Two seconds of looper time let the screen's delayed clearing of the wrong pattern run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(view.getPattern().isEmpty());

        PatternTouch.draw(activity, view, "12369");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinCheckTakesOnlyTheSavedPin() {
        // Stored hashed, in the same form LockPinView saves a new PIN.
        save("key_pin_code", PinHasher.hash("2580"));
        DisableLockPinActivity activity = Robolectric.buildActivity(DisableLockPinActivity.class).setup().get();

        // No OK key is pressed: four digits are enough for this screen to run its check.
        LockPinViewTest.type(activity, "1111");
        assertEquals(activity.getString(R.string.unlock_error_pin), ShadowToast.getTextOfLatestToast());
        // A wrong PIN clears the typed digits.
        assertEquals("", ((TextView) activity.findViewById(R.id.pin_password)).getText().toString());
        assertFalse(activity.isFinishing());

        LockPinViewTest.type(activity, "2580");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
