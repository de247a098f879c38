/*
 * Drives the pattern-recording screen under Robolectric by sending simulated strokes to its
 * pattern view and clicking its right footer button. It then checks the header text, the view's
 * display mode, and what lands in LockPrefs and the activity result. Each test gets a fresh, fully
 * set-up activity, so the only state carried between steps is the order of draw, press-right,
 * draw, press-right.
 */
package com.mm.mmlocker.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.util.DisplayMode;
import com.mm.mmlocker.util.LockPatternView;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.PatternTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChooseLockPatternTest {
    private ChooseLockPattern activity;
    private LockPatternView view;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the layout and its pattern view exist before
        // any stroke is drawn.
        activity = Robolectric.buildActivity(ChooseLockPattern.class).setup().get();
        view = activity.findViewById(R.id.lockPattern);
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.headerText)).getText().toString();
    }

    private void draw(String digits) {
        // The digits name the dots the simulated stroke passes through, in order, so "12369"
        // touches five dots.
        PatternTouch.draw(activity, view, digits);
    }

    private void pressRight() {
        activity.findViewById(R.id.footerRightButton).performClick();
    }

    /** Record a pattern: draw, Continue, repeat, Confirm; it is saved and the lock type is 2. */
    @Test
    public void recordsThePattern() {
        draw("12369");
        assertEquals(activity.getString(R.string.lockpattern_pattern_entered_header), header());
        // The first press moves from the first drawing to the repeat step; the second press, after
        // the repeat matches, confirms and saves.
        pressRight();
        draw("12369");
        assertEquals(activity.getString(R.string.lockpattern_pattern_confirmed_header), header());
        pressRight();

        assertEquals(2, LockPrefs.getLockType(activity));
        assertEquals("12369", LockPrefs.getSavedPattern(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("12369", shadowOf(activity).getResultIntent().getStringExtra("EXTRA_DATA_PWD"));
        assertTrue(activity.isFinishing());
    }

    /** Under four dots is refused, shown wrong, and cleared a little later. */
    @Test
    public void refusesATooShortPattern() {
        draw("123");
        assertEquals(activity.getString(R.string.lockpattern_recording_incorrect_too_short, 4), header());
        assertEquals(DisplayMode.Wrong, view.getDisplayMode());
        // Advancing the main looper two seconds lets the delayed clear run; without it the refused
        // pattern would still be on the view.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(view.getPattern().isEmpty());
    }

    /** A repeat that differs is refused; nothing is saved. */
    @Test
    public void refusesAWrongRepeat() {
        draw("1236");
        pressRight();
        draw("1478");
        assertEquals(activity.getString(R.string.lockpattern_need_to_unlock_wrong), header());
        assertEquals(DisplayMode.Wrong, view.getDisplayMode());
        // Null means the failed repeat wrote nothing, which relies on each test starting with
        // empty preferences.
        assertEquals(null, LockPrefs.getSavedPattern(activity));
    }
}
