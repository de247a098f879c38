/*
 * When run, shrinks the status bar's affordance image to half scale over 100 ms with a fresh
 * linear interpolator.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.animation.LinearInterpolator;

class CollapseAnimationRunnable implements Runnable {
    final PhoneStatusBar phoneBar;

    CollapseAnimationRunnable(PhoneStatusBar phoneBar) {
        this.phoneBar = phoneBar;
    }

    @Override
    public void run() {
        // The field is read when the runnable runs, so nothing happens if the bar has no
        // affordance view at that moment.
        if (phoneBar.affordanceView != null) {
            phoneBar.affordanceView.setImageScale(0.5f,
                    true,
                    100,
                    new LinearInterpolator(),
                    null);
        }
    }
}
