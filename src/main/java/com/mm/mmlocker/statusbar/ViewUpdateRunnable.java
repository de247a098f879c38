/*
 * Deferred action that calls updateActivation(true) on an activatable view when it runs.
 */
package com.mm.mmlocker.statusbar;

class ViewUpdateRunnable
        implements Runnable
{
    final ActivatableNotificationView view;

    ViewUpdateRunnable(ActivatableNotificationView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.updateActivation(true);
    }
}
