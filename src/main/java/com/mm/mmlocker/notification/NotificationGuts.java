/*
 * A frame whose children come from the inflated layout (guts_icon, guts_app_name, guts_settings).
 * Callers fill the children with setAppInfo and attach the two click handlers. actualHeight is
 * only a stored number set by the owning row, and each set asks for a redraw.
 */
package com.mm.mmlocker.notification;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.mmlocker.R;

/**
 * The info a long press shows over a row (id notification_guts): the app's icon and name and an
 * app-settings button. It fills the row, and getActualHeight follows the row's shown height.
 */
public class NotificationGuts extends FrameLayout {
    /**
     * Starts at 0 until the row sets it; nothing here ties it to the measured height.
     */
    private int actualHeight;

    public NotificationGuts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getActualHeight() {
        return actualHeight;
    }

    public void setActualHeight(int actualHeight) {
        this.actualHeight = actualHeight;
        // Asks for a redraw on every set, even when the value has not changed.
        invalidate();
    }

    /**
     * What a tap on the app-settings button does.
     */
    public void setGutsSettings(View.OnClickListener listener) {
        // Needs the inflated children: without a guts_settings view, findViewById returns null and
        // this throws.
        findViewById(R.id.guts_settings).setOnClickListener(listener);
    }

    /**
     * What a tap on the guts outside the button does, for example close them.
     */
    public void setGutsCallback(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setAppInfo(Drawable icon, CharSequence name) {
        ((ImageView) findViewById(R.id.guts_icon)).setImageDrawable(icon);
        ((TextView) findViewById(R.id.guts_app_name)).setText(name);
    }
}
