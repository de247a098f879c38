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
        // Actions 0 to 4 are DOWN, UP, MOVE, CANCEL and OUTSIDE. Any of them dismisses the tip.
        switch (event.getAction()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                owner.hide();
                break;
        }
        // Every touch is consumed, including actions not listed above.
        return true;
    }
}
