/*
 * When the guts stub inflates, stores the inflated view on the row and hands it the row's guts
 * settings and callback.
 */
package com.mm.mmlocker.statusbar;

import android.view.View;
import android.view.ViewStub;

import com.mm.mmlocker.notification.NotificationGuts;

class GutsInflateListener
        implements ViewStub.OnInflateListener
{
    final ExpandableNotificationRow row;

    GutsInflateListener(ExpandableNotificationRow row)
    {
        this.row = row;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated)
    {
        // The cast expects the stub's layout root to be a NotificationGuts; any other view type
        // throws ClassCastException.
        this.row.guts = ((NotificationGuts)inflated);
        this.row.guts.setGutsSettings(this.row.getGutsSettings());
        this.row.guts.setGutsCallback(this.row.getGutsCallback());
    }
}
