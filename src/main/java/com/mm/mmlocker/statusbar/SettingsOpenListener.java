/*
 * Click handler that opens the system app details screen for a package, then collapses the panels
 * and removes the overlay window if one is shown.
 */
package com.mm.mmlocker.statusbar;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

class SettingsOpenListener
        implements View.OnClickListener
{
    final NotificationStatusBar statusBar;
    private final String packageName;

    SettingsOpenListener(NotificationStatusBar statusBar, String packageName)
    {
        this.statusBar = statusBar;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v)
    {
        // The package: URI tells the settings screen which app to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + this.packageName));
        // NEW_TASK allows the activity to start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            this.statusBar.context.startActivity(intent);
        }
        catch (Exception e)
        {
            Log.v("DebugLog", e.toString());
        }
        // The panels collapse and the overlay is removed even when the settings screen failed to
        // open.
        this.statusBar.collapsePanels(0, true);
        // The null check stops removeView from being called when the overlay is already gone.
        if (this.statusBar.overlayView != null)
        {
            this.statusBar.windowManager.removeView(this.statusBar.overlayView);
            this.statusBar.overlayView = null;
        }
    }
}
