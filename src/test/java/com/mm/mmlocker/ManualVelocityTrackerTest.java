/*
 * Feeds a hand-built run of ACTION_MOVE events to ManualVelocityTracker and checks the per-second
 * velocities it computes, including that a bad X value leaves Y alone.
 */
package com.mm.mmlocker;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManualVelocityTrackerTest {

    /** 10px down every 10ms is 1000px/s; an X velocity out of range falls back to 0 on its own. */
    @Test
    public void yVelocityFollowsTheYMotionOnly() {
        ManualVelocityTracker tracker = ManualVelocityTracker.obtain();
        // Five moves at t = 0..40ms with y = 0..40 give 10px per 10ms, which
        // computeCurrentVelocity(1000) scales to 1000px/s. X stays 0, so the X velocity is 0.
        for (int i = 0; i < 5; i++) {
            tracker.addMovement(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 0, i * 10, 0));
        }
        tracker.computeCurrentVelocity(1000);
        assertEquals(1000.0F, tracker.getYVelocity(), 0.01F);
        assertEquals(0.0F, tracker.getXVelocity(), 0.0F);

        // X jumps to Float.MAX_VALUE while Y keeps its 10px per 10ms pace. Y must still come out
        // at 1000 and X at 0, not at infinity.
        tracker.addMovement(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, Float.MAX_VALUE, 50, 0));
        tracker.computeCurrentVelocity(1000);
        assertEquals(1000.0F, tracker.getYVelocity(), 0.01F);
        assertEquals(0.0F, tracker.getXVelocity(), 0.0F);

        // A last, faster move (4000px/s) weighs most: 10 against 7.5, 5.6, ... for the older pairs.
        tracker.addMovement(MotionEvent.obtain(0, 60, MotionEvent.ACTION_MOVE, 0, 90, 0));
        tracker.computeCurrentVelocity(1000);
        assertEquals(1912.4F, tracker.getYVelocity(), 0.1F);
        tracker.recycle();
    }
}
