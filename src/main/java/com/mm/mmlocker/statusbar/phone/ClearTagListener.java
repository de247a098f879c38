/*
 * When an animation ends, removes the value the target view holds under a fixed tag key;
 * onAnimationEnd also runs after a cancel, so the tag is cleared either way.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ClearTagListener extends AnimatorListenerAdapter {
    private final View view;

    ClearTagListener(View targetView) {
        view = targetView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setTag(271849286, null);
    }
}
