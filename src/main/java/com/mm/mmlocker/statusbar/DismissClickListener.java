/*
 * Click handler that closes the status bar's overlay window and resets the notification guts
 * state.
 */
package com.mm.mmlocker.statusbar;

import android.view.View;

class DismissClickListener
        implements View.OnClickListener
{
    final NotificationStatusBar statusBar;

    DismissClickListener(NotificationStatusBar statusBar)
    {
        this.statusBar = statusBar;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // If removeView throws, the catch logs it and skips the next two lines, so overlayView
            // keeps its value and the guts state is not reset.
            this.statusBar.windowManager.removeView(this.statusBar.overlayView);
            this.statusBar.overlayView = null;
            this.statusBar.resetGutsState();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
