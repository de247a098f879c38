package com.mm.mmlocker.statusbar;

import android.view.View;

class RowHideRunnable
        implements Runnable
{
    final ExpandableNotificationRow row;
    private final View view;

    RowHideRunnable(ExpandableNotificationRow paramExpandableNotificationRow, View paramView)
    {
        this.row = paramExpandableNotificationRow;
        this.view = paramView;
    }

    @Override
    public void run()
    {
        // Set INVISIBLE rather than GONE, so the view keeps its layout space.
        this.view.setVisibility(View.INVISIBLE);
    }
}
