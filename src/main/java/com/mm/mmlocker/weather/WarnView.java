/*
 * A full-size view built from the warning layout, whose click and key handling live in separate
 * listener classes that each receive this view.
 */
package com.mm.mmlocker.weather;

import android.content.Context;
import android.widget.FrameLayout;

import com.mm.mmlocker.R;

/**
 * The weather warning the lock service shows as a window when the weather could not be updated.
 * A tap hides it and refreshes the widget (WarnClickListener); the back key hides it
 * (WarnKeyListener).
 */
public class WarnView extends FrameLayout {

    public WarnView(Context context) {
        super(context);
        // The layout is inflated into this FrameLayout itself, so its views become children of the
        // warning.
        inflate(context, R.layout.widget_weather_warn, this);
        // Focusable, so the back key reaches the key listener.
        setFocusableInTouchMode(true);
        setOnClickListener(new WarnClickListener(this));
        setOnKeyListener(new WarnKeyListener(this));
    }
}
