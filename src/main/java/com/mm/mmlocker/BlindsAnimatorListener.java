/*
 * Runs when a height animation started by finishDrag ends: it tells the host the row is no longer
 * dragging and removes itself, since finishDrag adds a fresh listener to the shared animator on
 * each animated release.
 */
package com.mm.mmlocker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画执行完毕后的回调
 */
class BlindsAnimatorListener extends AnimatorListenerAdapter {
    final PullBlindsController owner;
    private final View        view;

    BlindsAnimatorListener(PullBlindsController controller, View view) {
        owner = controller;

        this.view = view;
    }

    public void onAnimationEnd(Animator animation) {
        owner.listener.setViewDragging(view, false);
        owner.heightAnimator.removeListener(this);
    }

}
