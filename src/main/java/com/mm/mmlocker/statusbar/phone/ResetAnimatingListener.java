/*
 * Clears the status bar's animating flag when a view animation ends; start and repeat events are
 * ignored, so this listener never sets the flag.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.animation.Animation;

class ResetAnimatingListener implements Animation.AnimationListener {
    final PhoneStatusBar phoneBar;

    ResetAnimatingListener(PhoneStatusBar phoneBar) {
        this.phoneBar = phoneBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        phoneBar.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
