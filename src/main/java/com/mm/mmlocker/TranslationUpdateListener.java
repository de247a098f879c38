/*
 * On each frame of a dismiss slide, has the swipe helper recompute the moving view's alpha and
 * layer from its translation, with the swipeable flag fixed when the slide began.
 */
package com.mm.mmlocker;

import android.animation.ValueAnimator;
import android.view.View;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SwipeHelper swipeHelper;
    private final View child;
    private final boolean updateAlpha;

    TranslationUpdateListener(SwipeHelper swipeHelper, View child, boolean updateAlpha) {
    	this.swipeHelper =swipeHelper;
        this.child = child;
        this.updateAlpha = updateAlpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        swipeHelper.updateAlphaAndLayer(child, updateAlpha);
    }
}
