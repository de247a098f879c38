/*
 * A one-shot pre-draw hook that slides the notification panel's header and content into place. It
 * unregisters itself, moves the header up by its collapsed height plus offset and animates it back
 * to zero, then starts contentAnimator, which moves the content from above the top edge to just
 * below the header. It attaches the panel's end listener and layout listener to that animation.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class PanelPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NotificationPanelView panel;

    PanelPreDrawListener(NotificationPanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public boolean onPreDraw() {
        // Versions older than Lollipop use 100 ms and newer ones 200 ms; the header and content
        // share the same duration.
        int duration = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                100 : 200;

        // Removing the listener first makes this run on one frame only; returning true lets that
        // frame draw.
        panel.getViewTreeObserver().removeOnPreDrawListener(this);

        panel.headerView.setTranslationY(-panel.headerView.getCollapsedHeight() - panel.headerOffset);
        panel.headerView.animate()
                .translationY(0)
                .setStartDelay(0)
                .setDuration(duration)
                .setInterpolator(panel.animationInterpolator)
                .start();

        // Start the content above the top edge and slide it in below the header.
        panel.contentView.setY(-panel.contentView.getHeight());
        // setY(-height) leaves translationY at minus height minus top, which becomes the start
        // value; for example, header 100, offset 20, height 500 and top 0 give a slide from -500
        // to -380.
        panel.contentAnimator = ObjectAnimator.ofFloat(panel.contentView, View.TRANSLATION_Y,
                panel.contentView.getTranslationY(), panel.headerView.getCollapsedHeight() + panel.headerOffset
                        - panel.contentView.getHeight() - panel.contentView.getTop());
        panel.contentAnimator.setStartDelay(0);
        panel.contentAnimator.setDuration(duration);
        panel.contentAnimator.setInterpolator(panel.animationInterpolator);
        panel.contentAnimator.addListener(panel.contentAnimatorListener);
        panel.contentAnimator.start();
        // The layout listener is registered after the start, so height changes during the slide
        // retarget the running animator.
        panel.contentView.addOnLayoutChangeListener(panel.contentLayoutListener);
        return true;
    }
}
