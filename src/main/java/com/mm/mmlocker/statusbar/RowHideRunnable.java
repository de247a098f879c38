/*
 * Deferred action that makes a given view INVISIBLE, so it stops drawing but keeps its layout
 * space.
 */
package com.mm.mmlocker.statusbar;

import android.view.View;

class RowHideRunnable
        implements Runnable
{
    final ExpandableNotificationRow row;
    private final View view;

    RowHideRunnable(ExpandableNotificationRow row, View view)
    {
        this.row = row;
        this.view = view;
    }

    @Override
    public void run()
    {
        this.view.setVisibility(View.INVISIBLE);
    }
}
