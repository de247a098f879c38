/*
 * Drives the notification list inside RowsHostActivity with synthetic touches sent through the
 * host window, checking row order, swipe dismissal, fling falsing, pull-to-expand and long press.
 * setUp builds the activity, drains the main looper so the rows are laid out, and seeds a private
 * clock from uptime. The swipe and pull helpers stamp every event with that clock and advance it
 * themselves, so each gesture's speed follows from the step sizes and step times a test passes in.
 * Outcomes are read from the host's dismissed and opened key lists, which its click listeners
 * fill.
 */
package com.mm.mmlocker.statusbar.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.mmlocker.LongPressListener;
import com.mm.mmlocker.R;
import com.mm.mmlocker.statusbar.ExpandableNotificationRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The list in a plain host, driven by real touches on the window and the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationStackScrollLayoutTest {
    private RowsHostActivity host;
    private NotificationStackScrollLayout stack;
    /**
     * Event time shared by every synthesised touch. The helpers advance it by their step
     * intervals, so a gesture's speed is its distance over the summed step times, and the clock
     * keeps rising across the gestures of one test.
     */
    private long time;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(RowsHostActivity.class).setup().get();
        // Runs pending posts so the rows are laid out and have screen positions before any test
        // aims at them.
        ShadowLooper.idleMainLooper();
        stack = (NotificationStackScrollLayout) host.findViewById(R.id.notification_stack_scroller);
        time = SystemClock.uptimeMillis();
    }

    /** Rows follow the comparator (priority 2 first, then the newest) and show icon, title, text and time. */
    @Test
    public void showsRowsInOrderWithTheirTexts() {
        assertEquals(3, stack.getChildCount());
        // Anna and Ben both have priority 0, but Ben's when is later, so Ben comes before Anna.
        // Alarm has priority 2 and goes first.
        assertEquals(Arrays.asList("Alarm", "Ben", "Anna"),
                Arrays.asList(text(0, R.id.title), text(1, R.id.title), text(2, R.id.title)));
        assertEquals("Lunch at noon?", text(2, R.id.text));
        // The expected string uses the same DateFormat call with the same context, so the
        // assertion holds under either the 12-hour or the 24-hour setting.
        assertEquals(DateFormat.getTimeFormat(host).format(1500000000000L), text(2, R.id.time));
        assertNotNull(((ImageView) row(2).findViewById(R.id.icon)).getDrawable());
        // The rows stack downward without overlapping.
        assertTrue(row(0).getBottom() <= row(1).getTop());
        assertEquals(NotificationStackScrollLayout.LOCATION_FIRST_CARD, stack.getLocationFlags(row(0)));
    }

    /** Past the threshold the row leaves and the host hears its key; a short swipe springs back. */
    @Test
    public void swipeDismissesPastTheThresholdAndSpringsBackShortOfIt() {
        ExpandableNotificationRow ben = row(1);
        // 100px in 5 steps of 40ms, released with no hold: a short swipe that must spring back and
        // leave the row in place.
        swipe(ben, 100, 5, 40, 0);
        // Zero translation after a second of looper time shows the spring-back animation has
        // finished.
        assertEquals(0.0F, ben.getTranslationX(), 0.0F);
        // The same object is still at index 1, so the row was neither removed nor rebuilt.
        assertSame(ben, row(1));
        assertEquals(Collections.emptyList(), host.dismissed);

        // 200px in 8 steps of 40ms. In the shown code, dismissed is filled only by the veto
        // button's click listener in RowsHostActivity, so this swipe must end in that click; the
        // key is the package and id joined by a colon.
        swipe(ben, 200, 8, 40, 0);
        assertEquals(2, stack.getChildCount());
        assertEquals(Collections.singletonList("com.example.chat:2"), host.dismissed);
        assertEquals(Collections.emptyList(), host.opened);
    }

    /**
     * A row dragged short of 40% of its width goes only when flung, and on a locked list only
     * past the falsing threshold (70dp): the drag starts after the 32px paging slop.
     */
    @Test
    public void flingDismissesOnlyPastTheFalsingThreshold() {
        // 80px in two 10ms steps is fast but short: after the 32px slop only about 48px of drag is
        // left, under the falsing threshold, so the row stays.
        swipe(row(0), 80, 2, 10, 0);
        assertEquals(3, stack.getChildCount());
        // 130px leaves about 98px of drag, past the threshold. The final move repeats the end
        // point 200ms later, so the finger is at rest on release; this counts as no fling, and
        // under 40% of the width the row stays.
        swipe(row(0), 130, 3, 10, 200);
        assertEquals(3, stack.getChildCount());
        // The same 130px in 30ms, released at once, is a fling past the threshold and dismisses
        // the first row, Alarm.
        swipe(row(0), 130, 3, 10, 0);
        assertEquals(2, stack.getChildCount());
        assertEquals(Collections.singletonList("com.example.clock:3"), host.dismissed);
    }

    /** A pull opens a long row; let go, it settles open, or closed when pulled back first. */
    @Test
    public void pullExpandsAndReleaseSettles() {
        ExpandableNotificationRow ben = row(1);
        int min = ben.getMinHeight();
        // Ben carries the long text, so it can grow, and it starts collapsed at its minimum
        // height.
        assertTrue(ben.isExpandable());
        assertEquals(min, ben.getActualHeight());
        // A move whose down the list never saw, as when a gesture is handed on mid-way.
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 20, 20, 0));

        // Pulled down to 50 and back to 20 before lifting, the row settles closed again.
        pull(ben, 20, 50, 20);
        assertEquals(min, ben.getActualHeight());

        // Pulled to 50 and lifted there, the row settles fully open, and once the animation has
        // run its laid-out height matches its actual height.
        pull(ben, 20, 50);
        assertEquals(ben.getMaxHeight(), ben.getActualHeight());
        assertTrue(ben.getMaxHeight() > min);
        assertEquals(ben.getMaxHeight(), ben.getHeight());
        // Neither pull counted as a tap, so the row's open listener never fired.
        assertEquals(Collections.emptyList(), host.opened);
    }

    /** A finger held on a row reaches the long-press listener with the row and the point in it. */
    @Test
    public void longPressReachesTheListener() {
        // Single-slot arrays let the anonymous listener hand values back to the test, because
        // captured locals must be final.
        final View[] pressed = new View[1];
        final int[] point = new int[2];
        stack.setLongPressListener(new LongPressListener() {
            @Override
            public boolean onLongPress(View view, int x, int y) {
                pressed[0] = view;
                point[0] = x;
                point[1] = y;
                return true;
            }
        });
        int[] at = screen(row(2));
        // The press lands 30px right of and 20px below the row's on-screen corner; the listener is
        // expected to receive those offsets relative to the row.
        touch(MotionEvent.ACTION_DOWN, at[0] + 30, at[1] + 20);
        // A second of looper time lets the long-press timeout fire before the finger lifts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(MotionEvent.ACTION_UP, at[0] + 30, at[1] + 20);
        assertSame(row(2), pressed[0]);
        assertEquals(30, point[0]);
        assertEquals(20, point[1]);
        // The lift after the long press did not count as a tap on the row.
        assertEquals(Collections.emptyList(), host.opened);
    }

    private ExpandableNotificationRow row(int index) {
        return (ExpandableNotificationRow) stack.getChildAt(index);
    }

    private String text(int index, int id) {
        return ((TextView) row(index).findViewById(id)).getText().toString();
    }

    /**
     * Touches go to the activity's window, so the helpers aim with the view's on-screen position.
     */
    private int[] screen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }

    /** Moves right by dx in steps stepMs apart, holds holdMs, lifts, and lets the animations run. */
    private void swipe(View row, float dx, int steps, long stepMs, long holdMs) {
        int[] at = screen(row);
        // Starting 20px in from the row's left and top keeps the finger inside the row.
        float x = at[0] + 20;
        float y = at[1] + 20;
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= steps; i++) {
            time += stepMs;
            // Each move lands at an even fraction of dx, so the speed is dx / (steps * stepMs).
            // For example, 200px in 8 steps of 40ms is 0.625px per ms.
            touch(MotionEvent.ACTION_MOVE, x + dx * i / steps, y);
        }
        // The hold repeats the final position later, so the gesture ends at rest rather than in
        // motion.
        if (holdMs > 0) {
            time += holdMs;
            touch(MotionEvent.ACTION_MOVE, x + dx, y);
        }
        touch(MotionEvent.ACTION_UP, x + dx, y);
        // One second of looper time lets the spring-back or dismissal animation finish before the
        // asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Moves down through the given offsets, lifts, and lets the animations run. */
    private void pull(View row, float... offsets) {
        int[] at = screen(row);
        float x = at[0] + 20;
        float y = at[1] + 10;
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (float dy : offsets) {
            time += 20;
            touch(MotionEvent.ACTION_MOVE, x, y + dy);
            // Runs posted work between moves, as frames would run between real touches.
            ShadowLooper.idleMainLooper();
        }
        // Lifts where the last offset left the finger, so the final offset decides the release
        // point.
        touch(MotionEvent.ACTION_UP, x, y + offsets[offsets.length - 1]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void touch(int action, float x, float y) {
        // The current clock is used as both down time and event time, and meta state is 0.
        host.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }
}
