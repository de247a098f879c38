/*
 * When a snap-back ends, updates the child's alpha and layer at its final translation, then tells
 * the swipe helper's callback that snapping back has finished.
 */
package com.mm.mmlocker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ReturnAnimatorListener extends AnimatorListenerAdapter {
	final SwipeHelper swipeHelper;
    private final View child;
    private final boolean updateAlpha;

    ReturnAnimatorListener(SwipeHelper swipeHelper, View child, boolean updateAlpha) {
    	this.swipeHelper = swipeHelper;
        this.child = child;
        this.updateAlpha = updateAlpha;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        swipeHelper.updateAlphaAndLayer(child, updateAlpha);
        swipeHelper.callback.onSnapBackEnd(child);
    }
}
