/*
 * Lays out notification rows in one vertical column and routes touches between three gestures.
 * refresh syncs the children with the NotificationList, keeping rows that are animating out in
 * removingRows until their animation ends. onMeasure and onLayout stack the visible children and
 * record contentHeight, which bounds scrolling. Each touch is offered to the PullBlindsController,
 * the scroll logic and the SwipeHelper, gated by the expanding, beingDragged and swipingInProgress
 * flags so that one gesture owns it. The class also serves as the pull controller's hit tester and
 * as the callback both helpers use to find rows and report progress.
 */
package com.mm.mmlocker.statusbar.stack;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.mm.mmlocker.BlindsCallback;
import com.mm.mmlocker.LongPressListener;
import com.mm.mmlocker.PullBlindsController;
import com.mm.mmlocker.R;
import com.mm.mmlocker.SwipeCallback;
import com.mm.mmlocker.SwipeHelper;
import com.mm.mmlocker.SystemVelocityTracker;
import com.mm.mmlocker.notification.NotificationEntry;
import com.mm.mmlocker.notification.NotificationList;
import com.mm.mmlocker.statusbar.ActivatableViewListener;
import com.mm.mmlocker.statusbar.ExpandableNotificationRow;
import com.mm.mmlocker.statusbar.ExpandableView;
import com.mm.mmlocker.statusbar.StackScrollerDecorView;
import com.mm.mmlocker.statusbar.phone.VelocityTrackable;
import com.mm.mmlocker.statusbar.policy.HitTester;

import java.util.ArrayList;

/**
 * The lock screen's list of notification rows (id notification_stack_scroller), top to bottom in
 * the order of its NotificationList, scrolling when they do not fit. A row swiped sideways past
 * the threshold leaves the list and clicks its veto view (id veto) to tell the host; a row pulled
 * down opens to show its whole text; a long press goes to the LongPressListener.
 */
public class NotificationStackScrollLayout extends ViewGroup implements SwipeCallback, BlindsCallback, HitTester {
    /** Locations getLocationFlags gives; 0x1D (first card, peeking or main area) is on screen. */
    public static final int LOCATION_UNKNOWN = 0;
    /**
     * Each value is a separate bit, so callers can test a result against a mask; getLocationFlags
     * returns exactly one.
     */
    public static final int LOCATION_FIRST_CARD = 1;
    public static final int LOCATION_HIDDEN_TOP = 2;
    public static final int LOCATION_PEEKING_TOP = 4;
    public static final int LOCATION_MAIN_AREA = 8;
    public static final int LOCATION_PEEKING_BOTTOM = 16;
    public static final int LOCATION_HIDDEN_BOTTOM = 32;
    public static final int LOCATION_GONE = 64;

    /**
     * Durations of the row add and remove animations, in milliseconds.
     */
    private static final long ADD_ANIMATION_MS = 360;
    private static final long REMOVE_ANIMATION_MS = 360;

    private final SwipeHelper swipeHelper;
    private final PullBlindsController pullController;
    private final OverScroller scroller;
    private final int paddingBetween;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final int[] location = new int[2];
    /**
     * Rows that are still children while their remove animation runs. Hit tests, location checks
     * and refresh's removal pass skip them, and refresh can take one back.
     */
    private final ArrayList<View> removingRows = new ArrayList<View>();

    private NotificationList notificationList;
    private StackScrollListener stackScrollListener;
    private ActivatableViewListener activatedListener;
    private VelocityTrackable velocityTracker;
    /**
     * Height of all visible rows plus gaps and padding, set by onLayout; getScrollRange is built
     * on it.
     */
    private int contentHeight;
    private float lastMotionY;
    /**
     * Set from onSwipeStarted until snap-back or dismissal; while set, pulls and scrolls are kept
     * out.
     */
    private boolean swipingInProgress;
    /**
     * Set through setInterceptingTouch; while true, it keeps scrolls and swipes out.
     */
    private boolean expanding;
    /**
     * Marks a scroll drag; while true, it keeps swipes out.
     */
    private boolean beingDragged;
    private boolean clearingAll;

    public NotificationStackScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        paddingBetween = res.getDimensionPixelSize(R.dimen.notification_padding);
        swipeHelper = new SwipeHelper(0, this, context);
        pullController = new PullBlindsController(context, this,
                res.getDimensionPixelSize(R.dimen.notification_min_height),
                res.getDimensionPixelSize(R.dimen.notification_max_height));
        // The pull controller measures from this view and asks it, as HitTester, where and when a
        // pull may begin.
        pullController.setAnchorView(this);
        pullController.setHitTester(this);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The notifications refresh shows.
     */
    public void setNotificationList(NotificationList notificationList) {
        this.notificationList = notificationList;
    }

    public void setStackScrollListener(StackScrollListener listener) {
        this.stackScrollListener = listener;
    }

    /**
     * Given to every row refresh makes.
     */
    public void setOnActivatedListener(ActivatableViewListener listener) {
        this.activatedListener = listener;
    }

    public void setLongPressListener(LongPressListener listener) {
        swipeHelper.setLongPressListener(listener);
    }

    /**
     * While clearing all, a dismissed row is left to the clear-all code: no veto, no removal.
     */
    public void setClearingAll(boolean clearingAll) {
        this.clearingAll = clearingAll;
    }

    /**
     * Swipes the child out of the list, after delay ms, in duration ms; endAction runs after.
     */
    public void dismissViewAnimated(View child, Runnable endAction, int delay, long duration) {
        swipeHelper.animateChildTo(child, 0.0F, endAction, delay, true, duration);
    }

    /**
     * Shows the list's entries in its order: rows for new entries are made, rows whose entry left
     * go (animated once the list is laid out), and the rest are moved into place.
     */
    public void refresh() {
        if (notificationList == null) {
            return;
        }
        // Pass 1 gives every entry a row and its index, pass 2 removes rows whose entries left,
        // and pass 3 puts the wanted rows at their positions.
        ArrayList<NotificationEntry> entries = notificationList.getActiveNotifications();
        ArrayList<View> rows = new ArrayList<View>(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            NotificationEntry entry = entries.get(i);
            // The row is cached on the entry, so a later refresh reuses it instead of inflating it
            // again.
            if (entry.row == null) {
                entry.row = inflateRow(entry);
            }
            entry.stackIndex = i;
            rows.add(entry.row);
        }
        // Walks backwards because removeRow can drop a child at once, which would shift later
        // indices.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof ExpandableNotificationRow && !rows.contains(child) && !removingRows.contains(child)) {
                removeRow((ExpandableNotificationRow) child);
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            int at = indexOfChild(row);
            // A row that is absent, or that is animating out but wanted again, is added afresh.
            // Taking it out of removingRows first makes its pending end action leave it alone.
            if (at == -1 || removingRows.contains(row)) {
                if (at != -1) {
                    removingRows.remove(row);
                    removeViewAt(at);
                }
                // Undoes any swipe or remove animation left on the row.
                row.setTranslationX(0.0F);
                row.setAlpha(1.0F);
                addView(row, i);
            } else if (at != i) {
                // Moves an existing child to its new index without removing it.
                detachViewFromParent(at);
                attachViewToParent(row, i, row.getLayoutParams());
            }
        }
        requestLayout();
        invalidate();
    }

    private ExpandableNotificationRow inflateRow(NotificationEntry entry) {
        ExpandableNotificationRow row = (ExpandableNotificationRow) LayoutInflater.from(getContext())
                .inflate(R.layout.status_bar_notification_row, this, false);
        row.setStatusBarNotification(entry.notification);
        row.setOnActivatedListener(activatedListener);
        return row;
    }

    private void removeRow(final ExpandableNotificationRow row) {
        // Before the first layout there is nothing on screen to animate, so the row is removed at
        // once.
        if (!isLaidOut()) {
            removeView(row);
            return;
        }
        removingRows.add(row);
        row.performRemoveAnimation(REMOVE_ANIMATION_MS, -1.0F, new Runnable() {
            @Override
            public void run() {
                // remove returns false once refresh has taken the row back, so a re-added row is
                // not removed.
                if (removingRows.remove(row)) {
                    removeView(row);
                }
            }
        });
    }

    /**
     * Forgets any gesture, swipe, pull or scroll in progress and goes back to the top.
     */
    public void clearState() {
        swipeHelper.cancelLongPress();
        pullController.reset();
        swipingInProgress = false;
        expanding = false;
        endScrollDrag();
        scroller.abortAnimation();
        // Returns to the top last, after any fling is stopped, so the fling cannot move the list
        // again.
        scrollTo(0, 0);
    }

    /**
     * Where the view is in the list: one of the LOCATION_ values, LOCATION_UNKNOWN for a view not
     * in it.
     */
    public int getLocationFlags(View view) {
        if (view == null || view.getParent() != this || removingRows.contains(view)) {
            return LOCATION_UNKNOWN;
        }
        if (view.getVisibility() == GONE) {
            return LOCATION_GONE;
        }
        // The top is in visible coordinates. Example: in a list 1000 tall scrolled by 300, a row
        // at top 1200 that is 200 tall spans 900 to 1100, so it reads as LOCATION_PEEKING_BOTTOM.
        int top = view.getTop() - getScrollY();
        // Expandable views count by their actual height, which can differ from the laid-out
        // height.
        int height = view instanceof ExpandableView ? ((ExpandableView) view).getActualHeight() : view.getHeight();
        int bottom = top + height;
        if (bottom <= 0) {
            return LOCATION_HIDDEN_TOP;
        }
        if (top >= getHeight()) {
            return LOCATION_HIDDEN_BOTTOM;
        }
        // Checked before the bottom edge, so a row taller than the list that crosses both edges
        // reads as peeking at the top.
        if (top < 0) {
            return LOCATION_PEEKING_TOP;
        }
        if (bottom > getHeight()) {
            return LOCATION_PEEKING_BOTTOM;
        }
        // LOCATION_FIRST_CARD is given only to child 0, and only when it is fully visible.
        return indexOfChild(view) == 0 ? LOCATION_FIRST_CARD : LOCATION_MAIN_AREA;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only once laid out, so the first fill of the list does not animate.
        if (child instanceof ExpandableView && isLaidOut()) {
            ((ExpandableView) child).performAddAnimation(0, ADD_ANIMATION_MS);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children get exactly the inner width and an unspecified height, so each row picks its
        // own height.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
                // Every visible child adds a gap, the last one included. Example: rows of 100 and
                // 150 with a gap of 8 and no padding give 266.
                height += child.getMeasuredHeight() + paddingBetween;
            }
        }
        // resolveSize keeps the content height within the parent's limit, or uses the exact size
        // when the parent fixes one.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /**
     * Rows stack from the top, each as tall as its actual height, paddingBetween apart.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children are placed by their measured height.
                child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                y += child.getMeasuredHeight() + paddingBetween;
            }
        }
        // Matches the height summed in onMeasure, trailing gap included.
        contentHeight = y + getPaddingBottom();
        // After rows shrink or leave, the scroll position is pulled back inside the new range.
        if (getScrollY() > getScrollRange()) {
            scrollTo(0, getScrollRange());
        }
        notifyLayoutChanged();
    }

    private int getScrollRange() {
        // Example: content of 1500 in a 1000 px view gives 500; content that fits gives 0, and
        // then no scroll drag can start.
        return Math.max(0, contentHeight - getHeight());
    }

    private void notifyLayoutChanged() {
        if (stackScrollListener != null) {
            stackScrollListener.onLayoutChanged(this);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling moves rows on screen, so listeners hear it as a layout change too.
        notifyLayoutChanged();
    }

    /**
     * Moves a fling on, a frame at a time, until the scroller stops.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                // Clamped to the range, which can shrink while the fling runs.
                scrollTo(0, Math.max(0, Math.min(getScrollRange(), scroller.getCurrY())));
                // Reposts itself each animation frame until the scroller is finished.
                postOnAnimation(this);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A long press still pending when the view leaves the window is cancelled.
        swipeHelper.cancelLongPress();
    }

    /**
     * A pull on a row goes first, then a scroll, then a sideways swipe; each only while the
     * others have not started.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pull is asked first, so the expanding flag is current when the scroll and swipe checks
        // read it. All three handlers run for each event they are not barred from, so each sees
        // the down even if another claims the gesture later.
        boolean expandWantsIt = !swipingInProgress && pullController.handleTouch(ev);
        boolean scrollWantsIt = !swipingInProgress && !expanding && interceptScroll(ev);
        boolean swipeWantsIt = !beingDragged && !expanding && swipeHelper.interceptTouch(ev);
        return swipeWantsIt || scrollWantsIt || expandWantsIt || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same order and gating as interception, using the drag-phase handlers.
        boolean expandWantsIt = !swipingInProgress && pullController.handleDragTouch(ev);
        boolean scrollWantsIt = !swipingInProgress && !expanding && handleScroll(ev);
        boolean swipeWantsIt = !beingDragged && !expanding && swipeHelper.handleTouchEvent(ev);
        return swipeWantsIt || scrollWantsIt || expandWantsIt || super.onTouchEvent(ev);
    }

    private boolean interceptScroll(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = ev.getY();
                // A touch on a flinging list stops it and keeps the gesture.
                beingDragged = !scroller.isFinished();
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // A list that fits never scroll-drags, so a vertical drag stays free for the
                // parent.
                if (!beingDragged && Math.abs(ev.getY() - lastMotionY) > touchSlop && getScrollRange() > 0) {
                    startScrollDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture ended, so a scroll interception never outlasts it.
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    private boolean handleScroll(MotionEvent ev) {
        // A scroll taken over by interception starts without a down: the tracker starts there.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (velocityTracker == null) {
            velocityTracker = SystemVelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = ev.getY();
                scroller.abortAnimation();
                // Keeps the gesture only when there is something to scroll.
                return getScrollRange() > 0;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && Math.abs(ev.getY() - lastMotionY) > touchSlop && getScrollRange() > 0) {
                    startScrollDrag(ev);
                }
                if (beingDragged) {
                    // Finger movement maps inversely to scroll: scrollY 200, last y 500 and the
                    // finger at 450 give 250, so the content follows the finger up.
                    int scrollY = (int) (getScrollY() + lastMotionY - ev.getY());
                    scrollTo(0, Math.max(0, Math.min(getScrollRange(), scrollY)));
                    lastMotionY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    velocityTracker.computeCurrentVelocity(1000);
                    // Velocity is clamped to the platform maximum and negated for the scroller,
                    // since a finger moving up scrolls down; only speeds above the minimum start a
                    // fling.
                    float velocity = Math.max(-maxFlingVelocity, Math.min(maxFlingVelocity, velocityTracker.getYVelocity()));
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(0, getScrollY(), 0, (int) -velocity, 0, 0, 0, getScrollRange());
                        postOnAnimation(flingStep);
                    }
                }
                endScrollDrag();
                // An up always reports handled, whether or not a drag or fling happened.
                return true;
            case MotionEvent.ACTION_CANCEL:
                endScrollDrag();
                return true;
            default:
                break;
        }
        return beingDragged;
    }

    private void startScrollDrag(MotionEvent ev) {
        beingDragged = true;
        lastMotionY = ev.getY();
        // A drag that becomes a scroll is no longer a long press.
        swipeHelper.cancelLongPress();
        if (getParent() != null) {
            // Stops ancestors from intercepting the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endScrollDrag() {
        beingDragged = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * The row (or other expandable item, but not a decor view) whose shown part is at (x, y) in
     * this view's coordinates.
     */
    private ExpandableView getChildAtPosition(float x, float y) {
        if (x < 0 || x >= getWidth()) {
            return null;
        }
        // Y is moved into content coordinates so scrolled rows are found where they appear, and
        // translationY is counted so a moving row is hit where it is drawn.
        float contentY = y + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ExpandableView) || child instanceof StackScrollerDecorView
                    || child.getVisibility() == GONE || removingRows.contains(child)) {
                continue;
            }
            ExpandableView view = (ExpandableView) child;
            float top = view.getTop() + view.getTranslationY();
            // The first child in order whose band contains the point wins; the gap between rows
            // hits nothing.
            if (contentY >= top && contentY < top + view.getActualHeight()) {
                return view;
            }
        }
        return null;
    }

    // ---- HitTester

    @Override
    public View getHostView() {
        return this;
    }

    /**
     * A pull expands a row only while the list is at its top; otherwise it scrolls.
     */
    @Override
    public boolean isPullAllowed() {
        return getScrollY() == 0;
    }

    // ---- BlindsCallback

    @Override
    public ExpandableView findTouchableViewAt(float x, float y) {
        return getChildAtPosition(x, y);
    }

    @Override
    public ExpandableView findViewAtScreenPoint(float screenX, float screenY) {
        getLocationOnScreen(location);
        // Screen coordinates are made local by subtracting this view's screen position.
        return getChildAtPosition(screenX - location[0], screenY - location[1]);
    }

    @Override
    public void setViewExpanded(View view, boolean expanded) {
        if (view instanceof ExpandableNotificationRow) {
            ((ExpandableNotificationRow) view).setUserExpanded(expanded);
        }
    }

    @Override
    public void setViewDragging(View view, boolean dragging) {
        // A row being dragged open is held user-locked, and a long press is cancelled either way.
        if (view instanceof ExpandableNotificationRow) {
            ((ExpandableNotificationRow) view).setUserLocked(dragging);
        }
        swipeHelper.cancelLongPress();
        // While dragging, ancestors may not intercept the rest of the gesture.
        if (dragging && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void setInterceptingTouch(boolean intercepting) {
        this.expanding = intercepting;
    }

    @Override
    public boolean isViewExpandable(View view) {
        // Only notification rows that report themselves expandable can be pulled open.
        return view instanceof ExpandableNotificationRow && ((ExpandableNotificationRow) view).isExpandable();
    }

    // ---- SwipeCallback

    @Override
    public View getChildAtPosition(MotionEvent ev) {
        return getChildAtPosition(ev.getX(), ev.getY());
    }

    /**
     * The list is on the lock screen: a swipe must travel the falsing threshold before it can
     * dismiss, however fast it is.
     */
    @Override
    public boolean isSwipeLocked() {
        return true;
    }

    @Override
    public void onSwipeStarted(View view) {
        // Blocks pulls and scrolls until the swipe snaps back or dismisses, and keeps ancestors
        // from intercepting.
        swipingInProgress = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onSnapBackStart(View view) {
        // Cleared as the snap-back starts, so the next gesture can pull or scroll at once.
        swipingInProgress = false;
    }

    @Override
    public void onSnapBackEnd(View view) {
        // The row is back in place and still in the list: nothing to change.
    }

    /**
     * The row leaves the list and its veto view is clicked, which tells the host.
     */
    @Override
    public void onChildDismissed(View view) {
        swipingInProgress = false;
        if (clearingAll) {
            return;
        }
        // Clicking the veto tells the host, and the row is then removed at once without the remove
        // animation, since the swipe already took it off screen. The entry keeps the row, so if a
        // later refresh still lists that entry, the row is re-added with its translation and alpha
        // reset.
        View veto = view.findViewById(R.id.veto);
        if (veto != null) {
            veto.performClick();
        }
        removeView(view);
    }

    @Override
    public boolean isSwipeable(View view) {
        // Only clearable notification rows can be swiped away; other children stay put.
        return view instanceof ExpandableNotificationRow && ((ExpandableNotificationRow) view).isClearable();
    }

    @Override
    public float getSwipeThresholdFactor() {
        return 1.0F;
    }

    @Override
    public boolean handleAlphaChange(View view, boolean swipeable, float alpha) {
        return false;
    }

    @Override
    public View getChildTarget(View view) {
        // The swipe moves the row itself, not a part of it.
        return view;
    }
}
