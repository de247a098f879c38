/*
 * A LinearLayout that hands any touch its children leave unhandled to one recipient view, moved
 * into that view's coordinates; with no recipient it acts as a plain LinearLayout.
 */
package com.mm.mmlocker.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutWithDefaultTouchRecepient extends LinearLayout {
    private final Rect hitRect = new Rect();
    private View touchRecipient;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchRecipient == null) {
            return super.dispatchTouchEvent(event);
        }
        if (super.dispatchTouchEvent(event)) {
            return true;
        }
        // touches no child handled go to the recipient, in its coordinates
        hitRect.set(0, 0, 0, 0);
        // This turns the zero rect into the offset to the recipient, which must be a descendant. A
        // recipient 40 px right and 100 px down gives left -40 and top -100, so a touch at (50,
        // 120) arrives as (10, 20). The event is changed in place.
        offsetRectIntoDescendantCoords(touchRecipient, hitRect);
        event.setLocation(event.getX() + hitRect.left, event.getY() + hitRect.top);
        return touchRecipient.dispatchTouchEvent(event);
    }

    public LinearLayoutWithDefaultTouchRecepient(Context context) {
        super(context);
    }

    public LinearLayoutWithDefaultTouchRecepient(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchRecipient(View touchRecipient) {
        this.touchRecipient = touchRecipient;
    }
}
