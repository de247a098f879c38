/*
 * Turns a digit string into one touch gesture over a 3x3 grid centred in the pattern view: a down
 * on the first dot, a move to each following dot, and an up on the last. The events go through the
 * activity, so the view receives them as it would a real finger's. The main looper is drained at
 * the end so that anything the view posts runs before callers assert.
 */
package com.mm.mmlocker.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.shadows.ShadowLooper;

/** Draws a pattern with the finger: touch events through the activity's window, dot to dot. */
public final class PatternTouch {
    private PatternTouch() {
    }

    /** digits: the dots in order, 1 to 9, row by row (as the pattern is saved). */
    public static void draw(Activity activity, LockPatternView view, String digits) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The grid is the largest square centred in the view; left and top place that square in
        // window coordinates.
        float side = Math.min(view.getWidth(), view.getHeight());
        float left = at[0] + (view.getWidth() - side) / 2;
        float top = at[1] + (view.getHeight() - side) / 2;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < digits.length(); i++) {
            int dot = digits.charAt(i) - '1';
            // For example, digit '7' is dot 6: column 6 % 3 = 0 and row 6 / 3 = 2, so it is hit at
            // the centre of the lower-left cell.
            float x = left + side * (dot % 3 + 0.5f) / 3;
            float y = top + side * (dot / 3 + 0.5f) / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            send(activity, down, action, x, y);
            // The up goes to the last dot right after the move there; a single digit gives a down
            // and an up on one dot.
            if (i == digits.length() - 1) {
                send(activity, down, MotionEvent.ACTION_UP, x, y);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void send(Activity activity, long down, int action, float x, float y) {
        // Every event shares the gesture's down time and is recycled after dispatch, since obtain
        // hands out pooled events.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}
