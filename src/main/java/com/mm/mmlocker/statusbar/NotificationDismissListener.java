/*
 * Click handler that announces a dismissed notification to accessibility services and does nothing
 * else.
 */
package com.mm.mmlocker.statusbar;

import android.view.View;

import com.mm.mmlocker.R;

class NotificationDismissListener
        implements View.OnClickListener
{
    final NotificationStatusBar statusBar;

    NotificationDismissListener(NotificationStatusBar statusBar)
    {
        this.statusBar = statusBar;
    }

    @Override
    public void onClick(View v)
    {
        // The announcement is made from the clicked view, using the app's localized string.
        v.announceForAccessibility(this.statusBar.context.getString(R.string.accessibility_notification_dismissed));
    }
}
