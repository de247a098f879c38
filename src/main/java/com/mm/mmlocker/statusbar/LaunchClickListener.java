/*
 * Click handler that hides the panel and then opens a notification's target. It uses the pending
 * intent when one is set, and otherwise the package's launch intent. Any failure during the launch
 * shows a short error toast that names the package.
 */
package com.mm.mmlocker.statusbar;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public class LaunchClickListener implements View.OnClickListener {

    final NotificationStatusBar statusBar;
    private String action;
    private PendingIntent pendingIntent;
    private int userId;
    private String packageName;

    public LaunchClickListener(NotificationStatusBar statusBar, PendingIntent pendingIntent, String action, int userId, boolean label, String pkgName) {
        this.statusBar = statusBar;
        this.action = action;
        this.pendingIntent = pendingIntent;
        this.userId = userId;
        this.packageName = pkgName;
    }

    @Override
    public void onClick(View view) {
        // The panel is hidden before the launch, so it stays hidden even when the launch fails.
        this.statusBar.setPanelVisible(false);
        try {
            if (this.pendingIntent != null) {
                statusBar.startPendingIntent(this.pendingIntent, this.action, this.userId, this.packageName);
            } else {
                // getLaunchIntentForPackage returns null when the package has no launch activity,
                // and that null is passed on unchanged.
                Intent intent = this.statusBar.context.getPackageManager().getLaunchIntentForPackage(this.packageName);
                statusBar.startIntent(intent);
            }
        } catch (Exception e) {
            // This catches exceptions from either path, including any thrown during the package
            // manager lookup.
            Toast.makeText(statusBar.context, "Error - cannot launch app:" + this.packageName, Toast.LENGTH_SHORT).show();
        }
    }
}
