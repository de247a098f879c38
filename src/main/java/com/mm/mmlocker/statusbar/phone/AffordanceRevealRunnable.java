/*
 * When run, animates the given affordance view's image scale to 0.5 over 200 ms using the panel's
 * animationInterpolator, with no end callback; the interpolator is read from the panel at run
 * time, not at construction.
 */
package com.mm.mmlocker.statusbar.phone;

import com.mm.mmlocker.keyguard.KeyguardAffordanceView;

class AffordanceRevealRunnable implements Runnable {
    final NotificationPanelView panel;
    private final KeyguardAffordanceView affordanceView;

    AffordanceRevealRunnable(NotificationPanelView panelView, KeyguardAffordanceView keyguardAffordanceView) {
        this.panel = panelView;
        this.affordanceView = keyguardAffordanceView;
    }

    @Override
    public void run() {
        affordanceView.setImageScale(0.5f,
                true,
                200,
                panel.animationInterpolator,
                null);
    }
}
