package com.mm.mmlocker.statusbar;

import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.mm.mmlocker.LongPressListener;
import com.mm.mmlocker.R;
import com.mm.mmlocker.notification.NotificationGuts;

/**
 * Long-press handler that shows a row's NotificationGuts, revealed from the press point.
 */
class GutsMenuListener
        implements LongPressListener
{
    final NotificationStatusBar statusBar;

    GutsMenuListener(NotificationStatusBar paramNotificationStatusBar)
    {
        this.statusBar = paramNotificationStatusBar;
    }

    /**
     * Returns true only when the guts were shown. Earlier guts state is reset first, even when
     * this press fails.
     */
    @Override
    public boolean onLongPress(View paramView, int paramInt1, int paramInt2)
    {
        this.statusBar.resetGutsState();
        boolean bool;
        if (!(paramView instanceof ExpandableNotificationRow))
        {
            bool = false;
        }
        else if (paramView.getWindowToken() == null)
        {
            Log.e("StatusBar", "Trying to show notification guts, but not attached to window");
            bool = false;
        }
        else
        {
            ExpandableNotificationRow localExpandableNotificationRow = (ExpandableNotificationRow)paramView;
            this.statusBar.prepareGuts(localExpandableNotificationRow);
            NotificationGuts localNotificationGuts = (NotificationGuts)paramView.findViewById(R.id.notification_guts);
            if (localNotificationGuts == null) {
                bool = false;
            } else if (localNotificationGuts.getVisibility() == View.VISIBLE) {
                Log.e("StatusBar", "Trying to show notification guts, but already visible");
                bool = false;
            } else {
                localNotificationGuts.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // The reveal waits for the next layout pass, because the guts have no size until
                // they become visible.
                this.statusBar.gutsLayoutListener = new GlobalLayoutRevealListener(this, localNotificationGuts, paramInt1, paramInt2);
                localNotificationGuts.setVisibility(View.VISIBLE);
                localNotificationGuts.getViewTreeObserver().addOnGlobalLayoutListener(this.statusBar.gutsLayoutListener);
                this.statusBar.gutsView = localNotificationGuts;
                // Below API 23 the title and text saved under notifi_title and notifi_text on
                // touch down are shown as well.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                {
                    String str1 = PreferenceManager.getDefaultSharedPreferences(this.statusBar.context).getString("notifi_title", null);
                    String str2 = PreferenceManager.getDefaultSharedPreferences(this.statusBar.context).getString("notifi_text", null);
                    this.statusBar.showNotificationInfo(str1, str2);
                }
                bool = true;
            }
        }
        return bool;
    }
}
