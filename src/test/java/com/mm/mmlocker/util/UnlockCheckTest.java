/*
 * Checks the screens that guard a change of lock type, with a pattern or PIN saved in the default
 * preferences. A wrong entry must show the error toast, start nothing and keep the screen open;
 * the right entry must start ChoosePatternActivity and finish. Both tests share one assertion
 * helper that takes the next started activity from the shadow's queue, so each call sees only what
 * the entry just before it started.
 */
package com.mm.mmlocker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.mm.mmlocker.ChoosePatternActivity;
import com.mm.mmlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The checks before the lock type is changed: only the saved pattern or PIN opens the choice. */
@RunWith(RobolectricTestRunner.class)
public class UnlockCheckTest {

    /**
     * commit writes synchronously, before the activity is built.
     */
    private static void save(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(key, value).commit();
    }

    /**
     * When now is true, the choice screen must be the next started activity and the check screen
     * must be finishing. When it is false, nothing was started, the error toast shows, and the
     * screen stays open.
     */
    private static void opensTheChoiceOnlyNow(Activity activity, boolean now) {
        if (now) {
            assertEquals(ChoosePatternActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } else {
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(activity.getString(R.string.unlock_error_pin), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(now, activity.isFinishing());
    }

    @Test
    public void patternCheckOpensTheChoiceAfterTheSavedPattern() {
        // The same stored pattern as in DisableLockTest; the wrong attempt, 1478, shares only its
        // first dot.
        save(LockPrefs.KEY_PATTERN, "12369");
        UnlockPatternActivity activity = Robolectric.buildActivity(UnlockPatternActivity.class).setup().get();
        LockPatternView view = activity.findViewById(R.id.lockPattern);
        PatternTouch.draw(activity, view, "1478");
        opensTheChoiceOnlyNow(activity, false);
        assertEquals(DisplayMode.Wrong, view.getDisplayMode());
        PatternTouch.draw(activity, view, "12369");
        opensTheChoiceOnlyNow(activity, true);
    }

    @Test
    public void pinCheckOpensTheChoiceAfterTheSavedPin() {
        // Saved with the same hash LockPinView uses for a new PIN.
        save(LockPrefs.KEY_PIN, PinHasher.hash("2580"));
        UnlockPinActivity activity = Robolectric.buildActivity(UnlockPinActivity.class).setup().get();
        // Four digits with no OK press are enough to trigger this screen's check.
        LockPinViewTest.type(activity, "1111");
        opensTheChoiceOnlyNow(activity, false);
        LockPinViewTest.type(activity, "2580");
        opensTheChoiceOnlyNow(activity, true);
    }
}
