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
        // Key code 4 is KEYCODE_BACK. Both its down and up events call hide().
        if (event.getKeyCode() == 4)
            owner.hide();
        // super is never called, so child views never receive key events. False reports every key
        // as unhandled.
        return false;
    }
}
