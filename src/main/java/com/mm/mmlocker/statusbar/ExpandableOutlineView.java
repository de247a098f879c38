/*
 * Only holds the outline state: outlineRect and useCustomOutline are package fields that
 * OutlineProvider reads. A height change and new bounds both invalidate the outline, so it is
 * rebuilt on the next frame.
 */
package com.mm.mmlocker.statusbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * An ExpandableView whose outline (its shadow and clip) follows the shown part, or a rect of its
 * own while an animation sets one.
 */
public abstract class ExpandableOutlineView extends ExpandableView {
    final Rect outlineRect = new Rect();
    boolean useCustomOutline;

    public ExpandableOutlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new OutlineProvider(this));
    }

    @Override
    public void setActualHeight(int actualHeight) {
        super.setActualHeight(actualHeight);
        invalidateOutline();
    }

    /**
     * null goes back to the outline of the shown part. A rect is rounded down to whole pixels and
     * kept at least empty, never inverted.
     */
    protected void setOutlineBounds(RectF rect) {
        if (rect != null) {
            useCustomOutline = true;
            // Casting truncates toward zero, so 10.7 becomes 10; a right edge below the left one,
            // such as left 12 and right 9, is raised to 12, leaving an empty rect.
            outlineRect.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            outlineRect.bottom = Math.max(outlineRect.top, outlineRect.bottom);
            outlineRect.right = Math.max(outlineRect.left, outlineRect.right);
        } else {
            useCustomOutline = false;
        }
        invalidateOutline();
    }
}
