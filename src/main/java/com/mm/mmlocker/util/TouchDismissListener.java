/*
 * Touch handler that closes its AppInfoTip owner on touch input.
 */
package com.mm.mmlocker.util;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements android.view.View.OnTouchListener {
    final AppInfoTip owner;

    TouchDismissListener(AppInfoTip owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any of these actions dismisses the tip.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                owner.hide();
                break;
        }
        // Returns true for every event, including actions that do not hide the tip, so the view
        // consumes all touches.
        return true;
    }
}
