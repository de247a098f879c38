/*
 * Fades a view's background by pairing each animated alpha value with fixed red, green and blue
 * components, which are captured once at construction.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final View target;
    private final int red;
    private final int green;
    private final int blue;

    BackgroundColorUpdater(View targetView, int r, int g, int b) {
        this.target = targetView;
        red = r;
        green = g;
        blue = b;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, such as one from ValueAnimator.ofInt, or this
        // cast fails; alpha should stay within 0 to 255, so 128 with zero components gives
        // half-transparent black.
        int alpha = (Integer) animation.getAnimatedValue();
        target.setBackgroundColor(Color.argb(alpha, red, green, blue));
    }
}
