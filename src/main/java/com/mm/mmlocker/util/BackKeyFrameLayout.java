/*
 * Frame layout that reports every Back key event to its AppInfoTip owner so the tip can close.
 */
package com.mm.mmlocker.util;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

class BackKeyFrameLayout extends FrameLayout {
     final AppInfoTip owner;

    BackKeyFrameLayout(AppInfoTip owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the Back key's down and up events call hide().
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            owner.hide();
        // super is never called and false is returned, so no key event reaches the children or
        // counts as handled.
        return false;
    }
}
