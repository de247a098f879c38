/*
 * Delayed task posted by SwipeHelper on touch down that fires the long-press listener if a view is
 * still tracked and no long press has fired.
 */
package com.mm.mmlocker;

import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

class LongPressChecker implements Runnable {
	final SwipeHelper swipeHelper;
    private final MotionEvent downEvent;

    LongPressChecker(SwipeHelper swipeHelper, MotionEvent downEvent) {
    	this.swipeHelper = swipeHelper;
        this.downEvent = downEvent;
    }

    @Override
    public void run() {
        if ((swipeHelper.currentView != null) && (!swipeHelper.longPressTriggered)) {
        	// Setting the flag makes the helper's touch handlers treat the rest of the gesture as
        	// consumed.
        	swipeHelper.longPressTriggered = true;
        	swipeHelper.currentView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
        	swipeHelper.currentView.getLocationOnScreen(swipeHelper.locationOnScreen);
            // Converts the down event's raw screen point to view coordinates, e.g. raw x 300 with
            // the view at screen x 100 gives 200.
            int x = (int)this.downEvent.getRawX() - swipeHelper.locationOnScreen[0];
            int y = (int)this.downEvent.getRawY() - swipeHelper.locationOnScreen[1];
            swipeHelper.longPressListener.onLongPress(swipeHelper.currentView, x, y);
        }
    }
}
