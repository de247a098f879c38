/*
 * Runs when a dismiss slide ends: tells the swipe helper's callback the child was dismissed, runs
 * the optional end action, then drops the hardware layer that animateChildTo put on the translated
 * view, in that order.
 */
package com.mm.mmlocker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class  DismissAnimatorListener extends AnimatorListenerAdapter {
	final SwipeHelper swipeHelper;
    private final View child;
    private final Runnable endAction;
    private final View translatedView;

    DismissAnimatorListener(SwipeHelper swipeHelper, View child, Runnable runnable, View translatedView ){
        this.swipeHelper = swipeHelper;
    	this.child = child;
        this.endAction = runnable;
        this.translatedView = translatedView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        swipeHelper.callback.onChildDismissed(this.child);
        if (endAction != null)
        	endAction.run();
        translatedView.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
