package com.mm.mmlocker.statusbar;

import android.view.KeyEvent;
import android.view.View;

class KeyDismissListener
        implements View.OnKeyListener
{
    final NotificationStatusBar statusBar;

    KeyDismissListener(NotificationStatusBar statusBar)
    {
        this.statusBar = statusBar;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Acts on the back key at key down only, so one press closes the overlay once.
        // Returning false leaves the event to other handlers.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            try
            {
                this.statusBar.windowManager.removeView(this.statusBar.overlayView);
                // Same rule as a click: after an exception nothing is cleared.
                this.statusBar.overlayView = null;
                this.statusBar.resetGutsState();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }
}
