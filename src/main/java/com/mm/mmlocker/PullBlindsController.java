/*
 * Turns touch gestures on expandable notification rows into height changes of one row. A touch
 * down records the row under the finger and whether a pull may start. Moving down past the touch
 * slop starts a vertical drag (mode 1), a wide horizontal finger span starts mode 2, and a pinch
 * from the ScaleGestureDetector starts mode 4. handleTouch decides interception, handleDragTouch
 * moves the height, and on up or cancel finishDrag springs the row to collapsed or expanded.
 * Heights go through BlindsHeightController, and BlindsCallback is told about expansion, dragging
 * and interception.
 */
package com.mm.mmlocker;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.mm.mmlocker.statusbar.ExpandableNotificationRow;
import com.mm.mmlocker.statusbar.ExpandableView;
import com.mm.mmlocker.statusbar.SpringAnimator;
import com.mm.mmlocker.statusbar.policy.HitTester;

/**
 * 控制器
 */
public class PullBlindsController
{
    /**
     * Shared by all instances and built on the first vibration.
     */
    private static AudioAttributes vibrationAttributes = null;
    private Context context;
    private View anchorView;
    private HitTester hitTester;
    private            VelocityTracker        velocityTracker;
    private            Vibrator               vibrator;
    /**
     * When true, handleDragTouch only records the raw y and never intercepts.
     */
    private            boolean                passthroughEnabled;
    @SuppressWarnings ("deprecation")
    private            ScaleGestureDetector   scaleDetector;
    /**
     * Kept so that reset can build a new detector with the same listener.
     */
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new PullScaleListener(this);

    private SpringAnimator springHelper;
    private   boolean enabled = true;
    /**
     * True from a successful startDrag until finishDrag; PullScaleListener reads it.
     */
    boolean dragging;
    /**
     * The running drag's mode: 1 vertical pull, 2 horizontal spread, 4 pinch, 0 when idle. The
     * code tests bit 1 to pick the one-to-one vertical path.
     */
    private   int     gestureMode = 0;
    /**
     * The row height when the drag started. updateHeight adds deltas to it, and finishDrag
     * compares it with minHeight to tell whether the row started collapsed.
     */
    private float startHeight;
    /**
     * Upper bound for the current drag. For an expandable row it is the row's max height capped by
     * maxHeight; otherwise it is the start height, so a non-expandable row cannot grow.
     */
    private float expandedHeight;
    /**
     * The last height written through BlindsHeightController; a vertical drag adds the finger's
     * movement since the previous event to it.
     */
    float dragOffset;
    private   int   minHeight;
    private   int   maxHeight;
    private float snapThreshold;
    private int gravity;

    ObjectAnimator       heightAnimator;
    private BlindsHeightController heightController;

    /**
     * Set on touch down inside the hit tester's host view and cleared once a move passes the slop
     * or a mode 2 drag starts, so each gesture tries a vertical start at most once.
     */
    private boolean pullArmed;
    ExpandableView  touchedView;
    /**
     * Left false when a vertical drag starts, so the first drag move vibrates exactly once.
     */
    private boolean dragStarted;
    private int popDurationMs;
    /**
     * The minimum horizontal span between fingers, in pixels, needed for a mode 2 drag.
     */
    private float pullSpanMin;
    private int touchSlop;

    /**
     * lastFocusY and lastSpan are the baselines updateHeight measures deltas from; the previous
     * values are the detector readings at the last update, used to shift the baselines when a
     * finger is added or lifted.
     */
    private float lastFocusY;
    private float lastSpan;
    private float previousFocusY;
    private float previousSpan;
    private float downY;

    private float   lastRawY;

    BlindsCallback listener;

    public PullBlindsController(Context ctx, BlindsCallback listener, int minHeight, int maxHeight) {

        this.minHeight = minHeight;
        this.snapThreshold = ((float) this.minHeight) * 2.0F;
        this.maxHeight = maxHeight;

        this.context = ctx;
        this.listener = listener;

        this.heightController = new BlindsHeightController(this);
        this.gravity = Gravity.TOP;
        // Animates the "height" property, that is setHeight and getHeight on the height
        // controller. finishDrag replaces the end value before each start.
        this.heightAnimator = ObjectAnimator.ofFloat(this.heightController, "height", new float[] { 0.0F });
        this.popDurationMs = context.getResources().getInteger(R.integer.blinds_pop_duration_ms);
        this.pullSpanMin = context.getResources().getDimension(R.dimen.pull_span_min);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.scaleDetector = new ScaleGestureDetector(ctx, this.scaleListener);
        // finishDrag hands this helper the animator, the current height, the target and the
        // release velocity before starting the animation.
        this.springHelper = new SpringAnimator(ctx, 0.3F);
    }

    @SuppressWarnings ("deprecation")
    private void updateHeight() {
        // Blends the change in finger span and in focus y since the baselines, weighting each by
        // its own share of the total movement.
        float dSpan = (this.scaleDetector.getCurrentSpan() - this.lastSpan) * 1.0F;
        float dFocusY = (this.scaleDetector.getFocusY() - this.lastFocusY) * 1.0F;
        // When the panel is anchored at the bottom, an upward focus move has to grow the row, so
        // the sign is flipped.
        if (this.gravity == Gravity.BOTTOM) {
            dFocusY *= -1.0F;
        }
        // Example: dSpan 30 and dFocusY 10 give a divisor of 41, so 30·30/41 ≈ 21.95 plus 10·10/41
        // ≈ 2.44, and the row grows by about 24.4 over startHeight before clamping.
        float h = this.clampHeight(dSpan * Math.abs(dSpan) / (1.0F + (Math.abs(dFocusY) + Math.abs(dSpan))) + dFocusY * Math.abs(dFocusY) / (1.0F + (Math.abs(dFocusY) + Math.abs(dSpan))) + this.startHeight);
        this.heightController.setHeight(h);
        // Stored so that a pointer down or up can shift the baselines by the jump the detector
        // then reports.
        this.previousFocusY = this.scaleDetector.getFocusY();
        this.previousSpan = this.scaleDetector.getCurrentSpan();
    }

    /**
     * Clamps to [minHeight, maxHeight] first and to expandedHeight last, so the last cap wins.
     * Example: with min 64, max 256 and expanded 128, an input of 300 becomes 128 and an input of
     * 10 becomes 64.
     */
    private float clampHeight(float newHeight) {
        if (newHeight < (float) this.minHeight) {
            newHeight = (float) this.minHeight;
        } else if (newHeight > (float) this.maxHeight) {
            newHeight = (float) this.maxHeight;
        }

        if (newHeight > this.expandedHeight) {
            newHeight = this.expandedHeight;
        }

        return newHeight;
    }

    /**
     * With an anchor view, x and y are treated as relative to it and converted to screen
     * coordinates: an anchor at (0,100) and a touch at (20,30) query the screen point (20,130).
     * Without an anchor, the host gets the raw values.
     */
    private ExpandableView findViewAt(float x, float y){
        ExpandableView v = null;
        if (this.anchorView != null) {
            int[] location = new int[2];
            this.anchorView.getLocationOnScreen(location);
            float xScreen = (float) location[0] + x;
            float yScreen = (float) location[1] + y;
            v = listener.findViewAtScreenPoint(xScreen, yScreen);
        } else {
            v = listener.findTouchableViewAt(x, y);
        }
        return v;
    }

    /**
     * Uses the same anchor conversion, then tests strictly inside v, so a point exactly on the
     * left or top edge (relative 0) counts as outside.
     */
    private boolean isPointInside(View v, float x, float y) {
        boolean inside = false;
        if (v != null) {

            if (this.anchorView != null) {
                int[] location = new int[2];
                this.anchorView.getLocationOnScreen(location);
                x += (float) location[0];
                y += (float) location[1];
            }

            int[] location = new int[2];
            v.getLocationOnScreen(location);
            float relativeX = x - (float) location[0];
            float relativeY = y - (float) location[1];

            inside = relativeX > 0.0F && relativeY > 0.0F && (relativeX < (float) v.getWidth() & relativeY < (float) v.getHeight());
        }

        return inside;
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    public void setHitTester(HitTester tester) {
        this.hitTester = tester;
    }

    @SuppressWarnings ("deprecation")
    public boolean handleTouch(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        } else {
            if (event != null) {
                this.trackVelocity(event);
            }

            int action = event.getAction();
            // The detector must see the event before its focus and span are read. A pinch that
            // begins here calls PullScaleListener, which may start a mode 4 drag and set dragging.
            this.scaleDetector.onTouchEvent(event);
            int focusX = (int) this.scaleDetector.getFocusX();
            int focusY = (int) this.scaleDetector.getFocusY();
            this.lastFocusY = (float) focusY;
            this.lastSpan = this.scaleDetector.getCurrentSpan();
            this.previousFocusY = this.lastFocusY;
            this.previousSpan = this.lastSpan;
            boolean intercept;
            // While a drag runs, every event is claimed, and the velocity tracker is released on
            // up or cancel.
            if (this.dragging) {
                this.lastRawY = event.getRawY();
                intercept = true;
                this.recycleVelocityTracker(event);
            } else if (action == MotionEvent.ACTION_MOVE && (this.gestureMode & 1) != 0) {
                // a vertical pull is already running, keep the gesture
                intercept = true;
            } else {
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // A pull can be armed only inside the hit tester's host view, and only
                        // when the tester allows pulls.
                        if (this.hitTester != null && this.isPointInside(this.hitTester.getHostView(), (float) focusX, (float) focusY)) {
                            this.pullArmed = this.hitTester.isPullAllowed();
                        } else {
                            this.pullArmed = false;
                        }
                        // The row under the finger is kept for the whole gesture and may be null.
                        this.touchedView = this.findViewAt((float) focusX, (float) focusY);
                        this.downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // finishDrag uses the y velocity, so it must run before
                        // recycleVelocityTracker below releases the tracker.
                        this.finishDrag(false, this.computeYVelocity());
                        this.clearTouchedView();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float spanX = this.scaleDetector.getCurrentSpanX();
                        // A horizontal spread starts mode 2 when the x span is larger than both
                        // pullSpanMin and the y span; for example spans of 200 by 50 with
                        // pullSpanMin 100 qualify.
                        if ((double) spanX > (double) this.pullSpanMin && (double) spanX > (double) this.scaleDetector.getCurrentSpanY() && !this.dragging) {
                            this.startDrag(this.touchedView, 2);
                            this.pullArmed = false;
                        }

                        // The finger must have moved down, raw y growing, by more than the slop
                        // since touch down. Example: with slop 16, a down at 400 and a move at 420
                        // qualify, while any upward move never does.
                        if (this.pullArmed && event.getRawY() - this.downY > (float) this.touchSlop) {
                            this.pullArmed = false;
                            // A row already at full height, or one that is not a notification row,
                            // gets no vertical drag.
                            if (this.touchedView != null && !this.isAtMaxHeight(this.touchedView) && this.startDrag(this.touchedView, 1)) {
                                this.lastRawY = event.getRawY();
                                // Resetting the reference points makes the drag begin at the
                                // current finger position instead of jumping by the slop distance.
                                this.downY = event.getRawY();
                                this.dragStarted = false;
                            }
                        }
                        break;
                    default:
                        break;
                }
                this.lastRawY = event.getRawY();
                this.recycleVelocityTracker(event);
                // Outside a running drag, this intercepts exactly when the event started one.
                intercept = this.dragging;
            }

            return intercept;
        }
    }

    /**
     * Down and move events feed the tracker, which is created or cleared on down. Up and cancel
     * add nothing, so the velocity comes from the moves.
     */
    private void trackVelocity(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                } else {
                    this.velocityTracker.clear();
                }

                this.velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that began before this controller saw its down starts a tracker here.
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                this.velocityTracker.addMovement(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
        }

    }

    /**
     * Releases the tracker at the end of a gesture; both handlers call this only after
     * computeYVelocity.
     */
    private void recycleVelocityTracker(MotionEvent event) {
        if (this.velocityTracker != null && (event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getActionMasked() == MotionEvent.ACTION_UP)) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }

    }

    private float computeYVelocity() {
        float yVelocity = 0.0F;
        if (this.velocityTracker != null) {
            // A unit of 1000 gives pixels per second; a positive value means the finger was moving
            // down.
            this.velocityTracker.computeCurrentVelocity(1000);
            yVelocity = this.velocityTracker.getYVelocity();
        }

        return yVelocity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean isEnabled() {
        return this.enabled;
    }

    /**
     * A row whose intrinsic height already equals its max height cannot be pulled open any
     * further.
     */
    private boolean isAtMaxHeight(ExpandableView v) {
        return v.getIntrinsicHeight() == v.getMaxHeight();
    }

    /**
     * Handles events delivered straight to the controller. It arms and starts vertical pulls like
     * handleTouch, but without asking isPullAllowed, and then moves the dragged row's height.
     * Returns true while it wants to keep the gesture.
     */
    public boolean handleDragTouch(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        } else {
            this.trackVelocity(event);
            int action = event.getActionMasked();
            this.scaleDetector.onTouchEvent(event);
            int focusX = (int) this.scaleDetector.getFocusX();
            int focusY = (int) this.scaleDetector.getFocusY();
            boolean intercept;
            if (this.passthroughEnabled) {
                this.lastRawY = event.getRawY();
                intercept = false;
            } else {

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    this.pullArmed = this.hitTester != null && this.isPointInside(this.hitTester.getHostView(), (float) focusX, (float) focusY);
                    this.touchedView = this.findViewAt((float) focusX, (float) focusY);
                    this.downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    this.finishDrag(false, this.computeYVelocity());
                    this.clearTouchedView();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.pullArmed && event.getRawY() - this.downY > (float) this.touchSlop) {
                        this.pullArmed = false;
                        if (this.touchedView != null && !this.isAtMaxHeight(this.touchedView) && this.startDrag(this.touchedView, 1)) {
                            this.downY = event.getRawY();
                            this.lastRawY = event.getRawY();
                            this.dragStarted = false;
                        }
                    }

                    if (this.dragging && (this.gestureMode & 1) != 0) {
                        // In a vertical drag the height follows the finger one to one. Example:
                        // dragOffset 100, lastRawY 400 and a raw y of 430 give newPos 130, which
                        // is then clamped.
                        float newPos = event.getRawY() - this.lastRawY + this.dragOffset;
                        float newHeight = this.clampHeight(newPos);
                        boolean expand = false;
                        boolean expansionChanged = false;
                        // Moving past expandedHeight or below minHeight still applies the clamped
                        // height, but it also tells the host the new expanded state and stops
                        // intercepting.
                        if (newPos > this.expandedHeight) {
                            expand = true;
                            expansionChanged = true;
                        }

                        if (newPos < (float) this.minHeight) {
                            expand = false;
                            expansionChanged = true;
                        }

                        if (!this.dragStarted) {
                            this.vibrate((long) this.popDurationMs);
                            this.dragStarted = true;
                        }

                        this.heightController.setHeight(newHeight);
                        this.lastRawY = event.getRawY();
                        if (expansionChanged) {
                            this.listener.setViewExpanded(this.touchedView, expand);
                            this.listener.setInterceptingTouch(false);
                            intercept = false;
                        } else {
                            this.listener.setInterceptingTouch(true);
                            intercept = true;
                        }

                        return intercept;
                    }

                    // Mode 2 and mode 4 drags follow the blended span and focus deltas instead.
                    if (this.dragging) {
                        this.updateHeight();
                        this.lastRawY = event.getRawY();
                        intercept = true;
                        return intercept;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // Adding or lifting a finger makes the focus point and span jump. Shifting the
                    // baselines by that jump, for example 40 when the focus moves from 300 to 340,
                    // keeps the height from leaping.
                    this.downY += this.scaleDetector.getFocusY() - this.previousFocusY;
                    this.lastSpan += this.scaleDetector.getCurrentSpan() - this.previousSpan;
            }

            this.lastRawY = event.getRawY();
            this.recycleVelocityTracker(event);
            // Outside a drag, the event counts as handled whenever a row was found at touch down.
            intercept = this.touchedView != null;
        }

            return intercept;
        }
    }

    /**
     * Only an ExpandableNotificationRow can be dragged; any other view, or null, returns false.
     * The mode is always updated, but the target, start height and bound are captured only when no
     * drag runs or ev differs from touchedView, so a pinch on the row already being pulled changes
     * mode without resetting them.
     */
    boolean startDrag(ExpandableView ev, int mode) {
        if (!(ev instanceof ExpandableNotificationRow)) {
            return false;
        } else {
            this.gestureMode = mode;
            if (!this.dragging || ev != this.touchedView) {
                this.dragging = true;
                this.listener.setInterceptingTouch(true);
                this.listener.setViewDragging(ev, true);
                this.heightController.setTargetView(ev);
                this.startHeight = this.heightController.getHeight();
                this.dragOffset = this.startHeight;
                if (this.listener.isViewExpandable(ev)) {
                    // Example: a row with max height 400 and a maxHeight of 300 gets an
                    // expandedHeight of 300.
                    this.expandedHeight = (float) this.heightController.clampToMaxHeight(this.maxHeight);
                } else {
                    this.expandedHeight = this.startHeight;
                }

            }
            return true;
        }
    }

    /**
     * Picks the resting height and animates there. A row that started collapsed (startHeight equal
     * to minHeight) expands if it now sits above minHeight. A row that started open collapses
     * unless it is at expandedHeight. performFinishAnimation forces the change in both cases.
     * Example with min 64 and expanded 256: started at 64 and released at 70, it expands; started
     * at 256 and released at 250, it collapses.
     */
    private void finishDrag(boolean performFinishAnimation, float yVelocity) {
        if (this.dragging) {
            float h = this.heightController.getHeight();
            float minDistanceToExpand = (float) this.minHeight;
            this.heightController.getHeight();

            boolean startedCollapsed = this.startHeight == (float) this.minHeight;
            float targetHeight;
            if (startedCollapsed) {
                if (performFinishAnimation || h > minDistanceToExpand) {
                    targetHeight = this.expandedHeight;
                } else {
                    targetHeight = minDistanceToExpand;
                }
            } else if (performFinishAnimation || h < this.expandedHeight) {
                targetHeight = minDistanceToExpand;
            } else {
                targetHeight = this.expandedHeight;
            }
            // Cancelling an earlier animation triggers its end callback, which clears that row's
            // dragging state and removes its listener before a new one is added.
            if (this.heightAnimator.isRunning()) {
                this.heightAnimator.cancel();
            }

            // The host learns the final expanded state before the animation runs.
            this.listener.setViewExpanded(this.touchedView, targetHeight == this.expandedHeight);
            this.listener.setInterceptingTouch(false);

            // If the row is already at the target, nothing animates and dragging is cleared at
            // once; otherwise BlindsAnimatorListener clears it when the animation ends.
            if (targetHeight != h) {
                this.heightAnimator.setFloatValues(new float[] { targetHeight });
                // Reads the current height from the height controller as the animation's start
                // value.
                this.heightAnimator.setupStartValues();
                ExpandableView target = this.touchedView;
                this.heightAnimator.addListener(new BlindsAnimatorListener(this, target));

                this.springHelper.apply(this.heightAnimator, h, targetHeight, yVelocity);
                this.heightAnimator.start();
            } else {
                this.listener.setViewDragging(this.touchedView, false);
            }

            // Cleared even while the animation is still running, so a new gesture can start a drag
            // during it.
            this.dragging = false;
            this.gestureMode = 0;
        }
    }

    private void clearTouchedView() {
        this.touchedView = null;
    }

    /**
     * Forces any running drag to the opposite of the state it started in, with zero velocity,
     * forgets the touched row and replaces the scale detector so no half-finished pinch carries
     * over.
     */
    public void reset() {
        this.finishDrag(true, 0.0F);
        this.clearTouchedView();
        this.scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    public void setPassthroughEnabled(boolean enabled) {
        this.passthroughEnabled = enabled;
    }

    /**
     * The method is synchronized to guard lazy creation of the vibrator. Vibration happens only on
     * API 21 and later, where the AudioAttributes overload of vibrate exists.
     */
    private synchronized void vibrate(long durationMs) {
        if (this.vibrator == null) {
            this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (vibrationAttributes == null) {
                vibrationAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build();
            }
            this.vibrator.vibrate(durationMs, vibrationAttributes);
        }

    }
}
