/*
 * Grows the affordance image to full scale over 250 ms with a linear interpolator, then schedules
 * the bar's shrinkRunnable on its delay handler 200 ms later.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.animation.LinearInterpolator;

class ExpandAnimationRunnable implements Runnable {
    final PhoneStatusBar phoneBar;

    ExpandAnimationRunnable(PhoneStatusBar phoneBar) {
        this.phoneBar = phoneBar;
    }

    @Override
    public void run() {
        if (phoneBar.affordanceView != null) {
            phoneBar.affordanceView.setImageScale(1f,
                    true,
                    250,
                    new LinearInterpolator(),
                    null);
        }
        // This check is independent of the affordance check above, so the shrink is queued even
        // when affordanceView is null, provided both the handler and the runnable exist.
        if (phoneBar.delayHandler != null && phoneBar.shrinkRunnable != null) {
            phoneBar.delayHandler.postDelayed(phoneBar.shrinkRunnable, 200);
        }
    }
}
