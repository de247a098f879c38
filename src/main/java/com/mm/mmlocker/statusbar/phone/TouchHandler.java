/*
 * Turns an upward drag on the lock screen into a slide that either unlocks or springs back. A down
 * records the start point and whether it landed on a list that can still scroll. A move past the
 * slop, mostly upward and not on such a list, starts tracking, which obtains a velocity tracker
 * and marks the bar as interacting. Later moves set the slide offset, and the up picks unlock or
 * cancel from distance or speed. interceptTouchEvent and handleTouchEvent share this state, so a
 * slide started in one is continued by the other.
 */
package com.mm.mmlocker.statusbar.phone;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mm.mmlocker.SystemVelocityTracker;
import com.mm.mmlocker.statusbar.stack.NotificationStackScrollLayout;

/**
 * The lock screen's slide: a drag up (not a scroll of the rows, nor a sideways swipe of one)
 * takes the lock screen's content up with the finger. Let go past a quarter of the window's
 * height, or flung up, it unlocks (PhoneStatusBar.onSlideUnlock); otherwise the content slides
 * back. StatusBarWindowView hands it the touches while the bar is in the keyguard state.
 */
class TouchHandler {
    /**
     * Share of the window's height the slide must pass: in a 2000 px window, more than 500 px of
     * upward travel unlocks.
     */
    private static final float UNLOCK_SHARE = 0.25F;
    /**
     * Converted to pixels per second in the constructor. At density 3 this is 2400, and an upward
     * fling must be faster than that, which means a Y velocity below -2400.
     */
    private static final int MIN_UNLOCK_SPEED_DP = 800;

    private final View windowView;
    private final NotificationStackScrollLayout stackScroller;
    private final PhoneStatusBar statusBar;
    private final int touchSlop;
    private final float minUnlockSpeed;
    private final int[] location = new int[2];
    private VelocityTrackable velocityTracker;
    private float initialX;
    private float initialY;
    /**
     * Fixed at each down. A down on a list that can still scroll down never starts a slide in that
     * gesture, so the drag scrolls the rows instead.
     */
    private boolean downOnScrollableStack;
    private boolean tracking;

    TouchHandler(Context context, View windowView, NotificationStackScrollLayout stackScroller,
            PhoneStatusBar statusBar) {
        this.windowView = windowView;
        this.stackScroller = stackScroller;
        this.statusBar = statusBar;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.minUnlockSpeed = MIN_UNLOCK_SPEED_DP * context.getResources().getDisplayMetrics().density;
    }

    /** True once a drag up starts: from then on the gesture is the slide's. */
    boolean interceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking && isSlideStart(event)) {
                    startTracking(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTracking();
                break;
            default:
                break;
        }
        return tracking;
    }

    /**
     * The touches that reach the window itself: the slide's, or ones no view took. A tap is left
     * unhandled (false at its end).
     */
    boolean handleTouchEvent(MotionEvent event) {
        // The tracker exists only from startTracking on, so the fling speed counts only movement
        // made after the slide began.
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking && isSlideStart(event)) {
                    startTracking(event);
                }
                if (tracking) {
                    // The offset is measured from where the slide started and clamped to 0 or
                    // less. A slide that began at y 980 with the finger now at 700 moves the
                    // content by -280; dragging below the start holds it at 0.
                    statusBar.setSlideOffset(Math.min(0.0F, event.getY() - initialY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) {
                    // A tap or a sideways move never started a slide; returning false leaves it
                    // unhandled.
                    return false;
                }
                float velocity = 0;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = velocityTracker.getYVelocity();
                }
                float offset = Math.min(0.0F, event.getY() - initialY);
                // The speed has already been read because this call recycles the tracker; it also
                // clears the interacting state before the unlock or cancel call.
                endTracking();
                // A cancel always slides back. With a 2000 px window at density 3, an offset of
                // -600 unlocks by distance, while an offset of -300 unlocks only with a Y velocity
                // below -2400.
                boolean unlock = event.getActionMasked() == MotionEvent.ACTION_UP
                        && (-offset > windowView.getHeight() * UNLOCK_SHARE || velocity < -minUnlockSpeed);
                if (unlock) {
                    statusBar.onSlideUnlock();
                } else {
                    statusBar.cancelSlide();
                }
                return true;
            default:
                return tracking;
        }
    }

    private void down(MotionEvent event) {
        endTracking();
        initialX = event.getX();
        initialY = event.getY();
        downOnScrollableStack = isOnStack(event) && stackScroller.canScrollVertically(1);
    }

    /** A drag up beyond the slop, more up than sideways, and not a scroll of the rows. */
    private boolean isSlideStart(MotionEvent event) {
        float dy = event.getY() - initialY;
        float dx = event.getX() - initialX;
        // With a slop of 24, dy -30 and dx 10 starts a slide; dy -30 and dx 40 does not, because
        // it is more sideways than up.
        return -dy > touchSlop && -dy > Math.abs(dx) && !downOnScrollableStack;
    }

    private boolean isOnStack(MotionEvent event) {
        stackScroller.getLocationInWindow(location);
        float y = event.getY() - location[1];
        float x = event.getX() - location[0];
        return y >= 0 && y < stackScroller.getHeight() && x >= 0 && x < stackScroller.getWidth();
    }

    private void startTracking(MotionEvent event) {
        tracking = true;
        // Moving the start point here keeps the content from jumping by the slop distance when the
        // slide begins.
        initialY = event.getY();
        velocityTracker = SystemVelocityTracker.obtain();
        velocityTracker.addMovement(event);
        statusBar.setInteracting(true);
    }

    private void endTracking() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // setInteracting(false) is sent only if a slide was on, so a new down after a tap sends
        // nothing.
        if (tracking) {
            tracking = false;
            statusBar.setInteracting(false);
        }
    }
}
