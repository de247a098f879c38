/*
 * Long-press handler that opens the guts panel for a notification row. It resets any earlier guts
 * state, checks that the row is attached and that its guts exist and are not already visible, and
 * makes the guts visible. It also registers a layout listener that plays the circular reveal from
 * the press point. The returned flag reports whether the guts were shown.
 */
package com.mm.mmlocker.statusbar;

import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.mm.mmlocker.LongPressListener;
import com.mm.mmlocker.R;
import com.mm.mmlocker.notification.NotificationGuts;

class GutsMenuListener
        implements LongPressListener
{
    final NotificationStatusBar statusBar;

    GutsMenuListener(NotificationStatusBar statusBar)
    {
        this.statusBar = statusBar;
    }

    @Override
    public boolean onLongPress(View view, int x, int y)
    {
        // The reset runs before any check, so even a rejected press clears the earlier guts state.
        this.statusBar.resetGutsState();
        boolean shown;
        if (!(view instanceof ExpandableNotificationRow))
        {
            shown = false;
        }
        else if (view.getWindowToken() == null)
        {
            Log.e("StatusBar", "Trying to show notification guts, but not attached to window");
            shown = false;
        }
        else
        {
            ExpandableNotificationRow row = (ExpandableNotificationRow)view;
            // prepareGuts is called before the id lookup, and that lookup returns null if the row
            // holds no guts view.
            this.statusBar.prepareGuts(row);
            NotificationGuts guts = (NotificationGuts)view.findViewById(R.id.notification_guts);
            if (guts == null) {
                shown = false;
            } else if (guts.getVisibility() == View.VISIBLE) {
                Log.e("StatusBar", "Trying to show notification guts, but already visible");
                shown = false;
            } else {
                // A hardware layer is used for the reveal; GutsTransitionListener drops this layer
                // and hides the guts when its animation ends.
                guts.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // The listener is stored on the status bar so that GlobalLayoutRevealListener can
                // remove it after its first layout pass.
                this.statusBar.gutsLayoutListener = new GlobalLayoutRevealListener(this, guts, x, y);
                // Visibility changes before the listener is added; the layout pass this triggers
                // fires the reveal once the guts have a size.
                guts.setVisibility(View.VISIBLE);
                guts.getViewTreeObserver().addOnGlobalLayoutListener(this.statusBar.gutsLayoutListener);
                this.statusBar.gutsView = guts;
                // Below API 23, the title and text that TouchSettingsSaver saved at touch-down are
                // shown; either may be null if nothing was saved.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                {
                    String title = PreferenceManager.getDefaultSharedPreferences(this.statusBar.context).getString("notifi_title", null);
                    String text = PreferenceManager.getDefaultSharedPreferences(this.statusBar.context).getString("notifi_text", null);
                    this.statusBar.showNotificationInfo(title, text);
                }
                shown = true;
            }
        }
        return shown;
    }
}
