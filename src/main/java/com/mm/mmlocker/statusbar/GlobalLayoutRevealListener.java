/*
 * Layout listener that starts a circular reveal of the notification guts from the press point once
 * the guts have been laid out and have a real size. It then unregisters the listener that the
 * status bar has stored for it.
 */
package com.mm.mmlocker.statusbar;

import android.view.ViewTreeObserver;

import com.mm.mmlocker.animation.RevealAnimations;
import com.mm.mmlocker.animation.RevealAnimator;
import com.mm.mmlocker.notification.NotificationGuts;

class GlobalLayoutRevealListener
        implements ViewTreeObserver.OnGlobalLayoutListener
{
    final GutsMenuListener outer;
    private final NotificationGuts guts;
    private final int centerX;
    private final int centerY;

    GlobalLayoutRevealListener(GutsMenuListener outer, NotificationGuts guts, int centerX, int centerY)
    {
        this.outer = outer;
        this.guts = guts;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void onGlobalLayout()
    {
        // The radius reaches the farthest corner from the center: width 300, height 200 and a
        // press at (100,50) give hypot(max(200,100), max(150,50)) = hypot(200,150) = 250.
        float radius = (float)Math.hypot(Math.max(this.guts.getWidth() - this.centerX, this.centerX), Math.max(this.guts.getActualHeight() - this.centerY, this.centerY));
        RevealAnimator revealAnimator = RevealAnimations.createCircularReveal(this.guts, this.centerX, this.centerY, 0.0F, radius);
        revealAnimator.setDuration(400);
        revealAnimator.start();
        // This removes the listener stored on the status bar, which GutsMenuListener sets to this
        // instance; if it were left registered, the reveal would start again on every layout pass.
        this.guts.getViewTreeObserver().removeOnGlobalLayoutListener(this.outer.statusBar.gutsLayoutListener);
    }
}
