/*
 * Measure and layout are decoupled. onMeasure measures every visible child against
 * notification_max_height to learn contentHeight, then reports the actual height as the view's own
 * height; onLayout places children at full measured size from the top. Subclasses choose the min,
 * max and intrinsic heights. The first measure after creation or after resetActualHeight adopts
 * the intrinsic height, and after that setActualHeight has control. Match-parent children are
 * measured in a second pass, once the actual height is known.
 */
package com.mm.mmlocker.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mm.mmlocker.R;

import java.util.ArrayList;

/**
 * A list item whose shown height (the actual height) can differ from its content's height. Its
 * content is measured at its natural height, up to notification_max_height, and the view is as
 * tall as its actual height, clipping the rest. Children that match the parent get the actual
 * height.
 */
public abstract class ExpandableView extends FrameLayout {
    private final int maxNotificationHeight;
    /**
     * Filled and cleared within each measure: it holds the match-parent children that the first
     * pass skips.
     */
    private final ArrayList<View> matchParentViews = new ArrayList<View>();
    /**
     * The actual height: how much of the view is shown.
     */
    int height;
    /**
     * How much is clipped off the top; the outline starts there. Nothing clips the rows here, so
     * it stays 0.
     */
    int top;
    /**
     * The natural height of the content, from the last measure.
     */
    int contentHeight;
    /**
     * False until a measure or setActualHeight fixes the actual height; resetActualHeight clears
     * it again.
     */
    private boolean heightInitialized;

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maxNotificationHeight = getResources().getDimensionPixelSize(R.dimen.notification_max_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childHeightSpec = MeasureSpec.makeMeasureSpec(maxNotificationHeight, MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Gone children are neither measured nor counted in the content height.
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                matchParentViews.add(child);
                continue;
            }
            // A fixed height is capped at the maximum: lp.height 500 with a maximum of 300 is
            // measured at exactly 300, and wrap_content may grow up to 300.
            int spec = lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(Math.min(lp.height, maxNotificationHeight), MeasureSpec.EXACTLY)
                    : childHeightSpec;
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width), spec);
            // The content height is the tallest child, since a frame stacks its children.
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        contentHeight = maxChildHeight;
        // The first measure sets the actual height the view would choose by itself; no layout is
        // requested, since this is one.
        if (!heightInitialized) {
            heightInitialized = true;
            // getIntrinsicHeight can read contentHeight, so this must come after the first loop.
            height = getIntrinsicHeight();
        }
        // Match-parent children are measured to the actual height, not to the content height.
        int ownHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (View child : matchParentViews) {
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width), ownHeightSpec);
        }
        // Cleared on every pass, so no child is kept or measured twice.
        matchParentViews.clear();
        // The width is taken as given whatever its mode; the height is always the actual height,
        // not what the parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * Children are laid out at their measured heights, not squeezed into the actual height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Each child sits at the top left at full size; any part below the actual height
                // lies outside the view's bounds.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    public void setActualHeight(int actualHeight) {
        // Marks the height as set even when it is unchanged, so a later first measure does not
        // replace it.
        heightInitialized = true;
        if (height != actualHeight) {
            height = actualHeight;
            // Only a real change requests a layout.
            requestLayout();
        }
    }

    public int getActualHeight() {
        return height;
    }

    /**
     * The next measure sets the actual height to the intrinsic height again.
     */
    protected void resetActualHeight() {
        heightInitialized = false;
        requestLayout();
    }

    public int getMaxHeight() {
        return contentHeight;
    }

    public int getMinHeight() {
        return contentHeight;
    }

    /**
     * The height the view takes when nobody drives it.
     */
    public int getIntrinsicHeight() {
        return getMaxHeight();
    }

    /**
     * Animates the view in when it joins a list; by default it just appears.
     */
    public void performAddAnimation(long delay, long duration) {
    }

    /**
     * Animates the view out before it leaves a list, then runs onFinished. translationDirection
     * is -1 to leave upwards and 1 downwards. By default it runs onFinished at once.
     */
    public void performRemoveAnimation(long duration, float translationDirection, Runnable onFinished) {
        if (onFinished != null) {
            onFinished.run();
        }
    }
}
