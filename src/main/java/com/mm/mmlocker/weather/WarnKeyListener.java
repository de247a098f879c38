/*
 * Key handler that hides the warning view through KeyguardService when Back goes down; key-up
 * events and other keys do nothing.
 */
package com.mm.mmlocker.weather;

import android.view.KeyEvent;
import android.view.View;

import com.mm.mmlocker.service.KeyguardService;

class WarnKeyListener implements View.OnKeyListener {
    final WarnView warnView;

    WarnKeyListener(WarnView warnView) {
        this.warnView = warnView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    KeyguardService.getInstance().hideWarnView();
                    break;
            }
        }
        // Returning false even after Back leaves the event unconsumed, so the view's default key
        // handling still runs.
        return false;
    }
}
