/*
 * Animation listener that, when the guts animation ends, drops the hardware layer and takes the
 * guts out of the layout.
 */
package com.mm.mmlocker.statusbar;

import android.view.View;

import com.mm.mmlocker.animation.AnimationListener;
import com.mm.mmlocker.notification.NotificationGuts;

class GutsTransitionListener
        implements AnimationListener
{
    final NotificationStatusBar statusBar;
    private final NotificationGuts guts;

    GutsTransitionListener(NotificationStatusBar statusBar, NotificationGuts guts)
    {
        this.statusBar = statusBar;
        this.guts = guts;
    }

    @Override
    public void onAnimationStart() {}

    @Override
    public void onAnimationEnd()
    {
        this.guts.setLayerType(View.LAYER_TYPE_NONE, null);
        // GONE lets the visibility check in GutsMenuListener pass again, so the guts can be
        // reopened later.
        this.guts.setVisibility(View.GONE);
    }

    /**
     * A cancel does nothing here, so the layer and visibility stay as they were.
     */
    @Override
    public void onAnimationCancel() {}
}
