/*
 * Hooks the pull controller calls on its host to find the row under a touch point, mark a row
 * expanded or dragging, claim or release touches, and ask whether a row can grow.
 */
package com.mm.mmlocker;

import android.view.View;

import com.mm.mmlocker.statusbar.ExpandableView;

/**
 * 回调
 */
public interface BlindsCallback {
    ExpandableView findTouchableViewAt(float x, float y);

    ExpandableView findViewAtScreenPoint(float screenX, float screenY);

    void setViewExpanded(View view, boolean expanded);

    void setViewDragging(View view, boolean dragging);

    void setInterceptingTouch(boolean intercepting);

    boolean isViewExpandable(View view);
}
