/*
 * Moves a pull-down panel's height between 0 and getMaxHeight from three sources: a finger drag, a
 * fling after release, and scripted animations. Every height passes through setExpandedHeight,
 * which clamps it, recomputes the fraction, lets the subclass place its views and reports both
 * values to the status bar. onInterceptTouchEvent watches each gesture until a vertical move
 * passes the touch slop and isExpandDrag agrees; startTracking then takes the gesture and
 * onTouchEvent follows it. Two animator slots each hold at most one running animation, and
 * cancelAnimations empties both, and any waiting animateTo, before anything new starts.
 * setStatusBar must run before touches or animations, since most paths call the status bar without
 * a null check.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.mm.mmlocker.SystemVelocityTracker;

/**
 * A panel pulled down from the top: its expanded height runs from 0 (closed) to getMaxHeight
 * (open), and the fraction with it. A drag that isExpandDrag accepts moves it with the finger; on
 * release it flings open or closed by the speed, or by how far it is open when slow. collapse and
 * animateExpansion move it by themselves. The status bar hears every height, and the end of each
 * open or close.
 */
public abstract class PanelView extends FrameLayout {
    /**
     * Milliseconds for collapse, animateExpansion and animateTo, and the upper bound of a fling's
     * duration.
     */
    private static final int ANIMATION_DURATION = 300;
    /** Flings slower than this many dp a second open or close by the panel's position instead. */
    private static final int FLING_MIN_SPEED_DP = 500;

    /**
     * Set by setStatusBar; it hears every height, the start of each drag and the end of each
     * expansion.
     */
    PhoneStatusBar statusBar;
    /**
     * The same object as statusBar, seen only as the holder of the slid content view.
     */
    PanelHolder panelHolder;
    /** The running collapse or animateExpansion animation, or null. */
    ValueAnimator heightAnimator;
    /** The running fling that follows a drag, or null. */
    ValueAnimator flingAnimator;
    /** The fling's finish waits for the next animation frame. */
    boolean deferredFinish;
    /**
     * Set true when collapse starts; the status bar reads it to report the direction -1 to its
     * panel callback.
     */
    boolean closing;
    /** An animateTo call waits for the running animation to end. */
    boolean animationPending;
    /** instantExpand waits for the window's next layout. */
    boolean layoutPending;
    /** Where the slid content goes back to (PanelShowRunnable). */
    float targetY;
    /**
     * One decelerating curve for every animator built in newHeightAnimator, so flings and scripted
     * moves ease out alike.
     */
    final Interpolator showInterpolator = new DecelerateInterpolator(1.5F);
    /**
     * Changed by setExpandedState when the panel comes to rest; during a drag it keeps the value
     * from before, which a cancelled drag flings back to.
     */
    public boolean expanded;
    /**
     * True while a drag owns the panel; onInterceptTouchEvent returns it, so once it is true the
     * rest of the gesture goes to onTouchEvent.
     */
    boolean tracking;

    /**
     * Always within 0..getMaxHeight, because setExpandedHeight clamps before storing.
     */
    private float expandedHeight;
    /**
     * expandedHeight divided by getMaxHeight, or 0 when the maximum is 0.
     */
    private float expandedFraction;
    /**
     * Target and end action of the single waiting animateTo call; a later call overwrites both.
     */
    private float pendingTarget;
    private Runnable pendingAction;
    /**
     * Pixels a finger may move before the motion counts as a drag, from the system configuration.
     */
    private final int touchSlop;
    /**
     * FLING_MIN_SPEED_DP in pixels per second: at density 2 this is 1000 px/s.
     */
    private final float minFlingSpeed;
    /**
     * Obtained in startTracking and recycled by setTracking(false); null whenever no drag is
     * tracked.
     */
    private VelocityTrackable velocityTracker;
    /**
     * The down position, and the height when the drag started. Moves are measured from these
     * values so the panel stays under the finger.
     */
    private float initialTouchX;
    private float initialTouchY;
    private float initialHeight;
    /**
     * False when the down came while a scripted height animation ran; that whole gesture then
     * cannot start a drag.
     */
    private boolean touchAccepted;

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minFlingSpeed = FLING_MIN_SPEED_DP * getResources().getDisplayMetrics().density;
    }

    void setStatusBar(PhoneStatusBar statusBar) {
        this.statusBar = statusBar;
        this.panelHolder = statusBar;
    }

    /** The height when open. */
    abstract int getMaxHeight();

    /** Moves the panel's views to show this much of it. */
    protected abstract void onHeightUpdated(float height);

    /** Whether a drag that went down at (x, y) and moves by dy may move the panel. */
    protected abstract boolean isExpandDrag(float x, float y, float dy);

    public float getExpandedHeight() {
        return expandedHeight;
    }

    /**
     * Clamps first, so subclasses and listeners never see a height outside the range. Example with
     * max 800: 1000 becomes 800 with fraction 1, and -50 becomes 0 with fraction 0.
     */
    public void setExpandedHeight(float height) {
        int max = getMaxHeight();
        height = Math.max(0.0F, Math.min(height, max));
        expandedHeight = height;
        // Before layout the maximum can be 0, and 0/0 would give NaN, so the fraction falls back
        // to 0.
        expandedFraction = max > 0 ? height / max : 0.0F;
        onHeightUpdated(height);
        if (statusBar != null) {
            statusBar.onPanelExpansion(height, expandedFraction);
        }
    }

    /**
     * Turns a fraction into a height; the clamp in setExpandedHeight also bounds fractions outside
     * 0..1.
     */
    public void setExpandedFraction(float fraction) {
        setExpandedHeight(getMaxHeight() * fraction);
    }

    /**
     * Opens the panel at once; before the window has laid it out, right after that layout.
     */
    public void instantExpand() {
        // A running animator would otherwise overwrite the instant height on its next frame.
        cancelAnimations();
        // Opening before layout would give height 0 with max 0, and finishExpanding would then
        // count the panel as closed.
        if (isLaidOut() && getMaxHeight() > 0) {
            setExpandedFraction(1.0F);
            finishExpanding();
        } else if (!layoutPending) {
            layoutPending = true;
            // Stores the window's current height for getWindowHeight before waiting.
            statusBar.recordWindowHeight();
            getViewTreeObserver().addOnGlobalLayoutListener(new PanelGlobalLayoutListener(this));
        }
    }

    /**
     * The panel came to rest: it is expanded when any of it shows.
     */
    void finishExpanding() {
        // Any drag is over once the panel rests.
        tracking = false;
        // Any height above 0 counts as open, so a panel stopped at 1 pixel is expanded.
        setExpandedState(expandedHeight > 0);
        statusBar.onExpandingFinished(expanded);
    }

    /** Sets expanded; subclasses apply it to their content. */
    protected void setExpandedState(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Animates open (expand) or closed from where the panel is. A zero velocity not from a touch
     * tells the status bar at the end that the keyguard stays (PanelCloseListener).
     */
    void animateExpansion(float velocity, boolean expand) {
        // Starts from the current height, so a half-open panel still takes the full 300 ms
        // whatever the distance.
        cancelAnimations();
        // The velocity is truncated to an int for the listener.
        heightAnimator = newHeightAnimator(expand ? getMaxHeight() : 0.0F, ANIMATION_DURATION,
                new PanelCloseListener(this, expand, (int) velocity, false));
        heightAnimator.start();
    }

    /**
     * Animates to height and then runs endAction. While another such animation runs, this one
     * waits for its end (only the last request waits).
     */
    void animateTo(float height, Runnable endAction) {
        // Any running heightAnimator makes the request wait, whether it came from collapse,
        // animateExpansion or animateTo. Only the latest waiting request is kept.
        if (heightAnimator != null) {
            animationPending = true;
            pendingTarget = height;
            pendingAction = endAction;
            return;
        }
        heightAnimator = newHeightAnimator(height, ANIMATION_DURATION, new PanelEndActionListener(this, endAction));
        heightAnimator.start();
    }

    /** The animation of animateTo ended: its action runs, then a waiting one starts. */
    void runNextAnimation(Runnable endAction) {
        // The slot is cleared before endAction runs, so an animateTo called inside the action
        // starts at once instead of waiting.
        heightAnimator = null;
        endAction.run();
        if (animationPending) {
            // The waiting request is handed to a posted task rather than started inside this call.
            post(new PanelResetRunnable(this));
        }
    }

    void runPendingAnimation() {
        // Takes the action and clears it first, so the animateTo it calls cannot see the same
        // request again. A request emptied by cancelAnimations leaves a null action and starts
        // nothing.
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            animateTo(pendingTarget, action);
        }
    }

    /**
     * Closes the panel, animated; the status bar hears of it at the end.
     */
    public void collapse() {
        // Already closed and idle: nothing animates. A panel still marked expanded is settled so
        // that the status bar hears it closed.
        if (expandedHeight == 0 && heightAnimator == null && flingAnimator == null) {
            if (expanded) {
                finishExpanding();
            }
            return;
        }
        // Stops any fling or scripted animation, so the close starts from the height showing now.
        cancelAnimations();
        closing = true;
        heightAnimator = newHeightAnimator(0.0F, ANIMATION_DURATION,
                new PanelAnimationEndListener(this, new PanelCloseRunnable(this)));
        heightAnimator.start();
    }

    /** Flings open or closed from a release at this speed (px/s, down is positive). */
    void fling(float velocity, boolean expand) {
        cancelAnimations();
        float target = expand ? getMaxHeight() : 0.0F;
        float distance = Math.abs(target - expandedHeight);
        long duration = ANIMATION_DURATION;
        // At or below minFlingSpeed the fixed 300 ms is kept.
        if (Math.abs(velocity) > minFlingSpeed) {
            // A fast fling takes the time its release speed needs to cover the distance, kept
            // within 120..300 ms. Example: 600 px left at 3000 px/s gives 200 ms, while at 10000
            // px/s it gives 60 ms, raised to 120.
            duration = Math.max(120, Math.min(ANIMATION_DURATION, (long) (1000 * distance / Math.abs(velocity))));
        }
        // A fling that closes the panel finishes a frame later, once the last height is drawn.
        deferredFinish = !expand;
        // Stored in its own slot, so a later animateTo during the fling does not wait for it.
        flingAnimator = newHeightAnimator(target, duration, new PanelFlingEndListener(this));
        flingAnimator.start();
    }

    /** An animator of the expanded height from where it is to target; the caller starts it. */
    private ValueAnimator newHeightAnimator(float target, long duration, Animator.AnimatorListener listener) {
        // Starts at the current height, so an animation picks up where a drag or a cancelled
        // animation left off.
        ValueAnimator animator = ValueAnimator.ofFloat(expandedHeight, target);
        animator.setDuration(duration);
        animator.setInterpolator(showInterpolator);
        animator.addUpdateListener(new PanelExpansionUpdater(this));
        animator.addListener(listener);
        return animator;
    }

    /** The fling ended; cancelled ones leave the panel where it stopped. */
    void onAnimationDone(boolean cancelled) {
        // Only a completed fling settles the panel; onPanelClosed follows only after
        // finishExpanding has set expanded to false.
        if (!cancelled) {
            finishExpanding();
            if (!expanded) {
                statusBar.onPanelClosed();
            }
        }
    }

    void cancelAnimations() {
        // The waiting animateTo is dropped too, so a cancelled chain never resumes later.
        animationPending = false;
        pendingAction = null;
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }
    }

    /** Stops tracking a drag (or starts to, as the status bar asks). */
    public void setTracking(boolean tracking) {
        // Starting here creates no velocity tracker, so a release then flings with velocity 0.
        this.tracking = tracking;
        // Ending a drag recycles the tracker and nulls it, so it is never used twice.
        if (!tracking && velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Positions are recorded on every down, even one a child goes on to handle.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialTouchX = event.getX();
                initialTouchY = event.getY();
                // Only a running scripted animation refuses the gesture; a running fling does not.
                touchAccepted = heightAnimator == null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialTouchY;
                float dx = event.getX() - initialTouchX;
                // A drag starts once, when the move is past the slop, more vertical than
                // horizontal, and approved by the subclass. Example with slop 16: dy 20 and dx 5
                // qualifies; dy 20 and dx 25 does not.
                if (touchAccepted && !tracking && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                        && isExpandDrag(initialTouchX, initialTouchY, dy)) {
                    startTracking(event);
                    // Returning true takes the rest of the gesture away from the children.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that ends before the panel sees its release still frees the tracker.
                if (tracking) {
                    setTracking(false);
                }
                break;
            default:
                break;
        }
        // True only while tracking, so the children keep receiving events until a drag starts.
        return tracking;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!tracking) {
            // A down no child took: follow it in case it turns into a drag.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Runs the down through the same bookkeeping as interception.
                onInterceptTouchEvent(event);
                // Claims the down only when the subclass would accept a drag from that point, so
                // the later moves also arrive here.
                return touchAccepted && isExpandDrag(initialTouchX, initialTouchY, 0);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Moves are checked against the same drag threshold as in interception; the first
                // that passes starts tracking.
                return onInterceptTouchEvent(event);
            }
            return false;
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The height follows the finger from where the drag began. With a start height of
                // 200 and a start y of 300, a finger at y 350 gives 250.
                setExpandedHeight(initialHeight + event.getY() - initialTouchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocity = 0;
                if (velocityTracker != null) {
                    // Pixels per second, down positive.
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = velocityTracker.getYVelocity();
                }
                // This recycles the tracker, so the velocity has to be read before.
                setTracking(false);
                // A fast release goes in its direction, with down opening; a slow one opens only
                // past half. Example with minFlingSpeed 1000: -1500 closes, while 400 with
                // fraction 0.6 opens.
                boolean expand = Math.abs(velocity) > minFlingSpeed ? velocity > 0 : expandedFraction > 0.5F;
                // A cancelled gesture returns to the state held before the drag.
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    expand = expanded;
                }
                fling(velocity, expand);
                break;
            default:
                break;
        }
        return true;
    }

    private void startTracking(MotionEvent event) {
        cancelAnimations();
        tracking = true;
        // Measures from the move that crossed the slop, so the panel does not jump by the slop
        // distance.
        initialTouchY = event.getY();
        initialHeight = expandedHeight;
        velocityTracker = SystemVelocityTracker.obtain();
        velocityTracker.addMovement(event);
        statusBar.onTrackingStarted();
        // Keeps ancestors from intercepting the rest of this gesture.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
