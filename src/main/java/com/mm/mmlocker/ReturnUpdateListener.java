/*
 * On each frame of a snap-back animation, has the swipe helper recompute the child's alpha and
 * layer type from its current translation, using the swipeable flag captured at start.
 */
package com.mm.mmlocker;

import android.animation.ValueAnimator;
import android.view.View;

class ReturnUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SwipeHelper swipeHelper;
    private final View child;
    private final boolean updateAlpha;

    ReturnUpdateListener(SwipeHelper swipeHelper,  View child, boolean updateAlpha) {
    	this.swipeHelper = swipeHelper;
        this.child = child;
        this.updateAlpha = updateAlpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        swipeHelper.updateAlphaAndLayer(this.child, this.updateAlpha);
    }
}
