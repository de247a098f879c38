/*
 * A plain view that holds a scrim's strength and its running animator for listeners in this
 * package to read and change; it adds no drawing of its own.
 */
package com.mm.mmlocker.statusbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A scrim whose strength (alpha) ScrimAlphaListener animates and whose animator
 * ScrimAnimEndListener drops at the end. Nothing in the app places one yet.
 */
public class ScrimView extends View {
    /**
     * How much of the scrim colour's own alpha is drawn, 0 to 1.
     */
    float alpha = 1.0F;
    /**
     * The running alpha animation, if any.
     */
    ValueAnimator animator;

    public ScrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
