/*
 * Animation listener that, when its animation ends, removes the content view's layer and hides the
 * content if the view is set to hide it.
 */
package com.mm.mmlocker.statusbar;

import android.view.View;

import com.mm.mmlocker.animation.AnimationListener;

class ViewAnimListener
        implements AnimationListener
{
    final ActivatableNotificationView view;

    ViewAnimListener(ActivatableNotificationView view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationStart() {}

    @Override
    public void onAnimationEnd()
    {
        // The layer type is reset on every end; visibility changes only when hideContent is set,
        // and the content keeps its layout space.
        this.view.contentView.setLayerType(View.LAYER_TYPE_NONE, null);
        if (this.view.hideContent) {
            this.view.contentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A cancel does nothing, so the layer type stays as it is.
     */
    @Override
    public void onAnimationCancel() {}
}
