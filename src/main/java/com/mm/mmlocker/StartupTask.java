/*
 * Runs the deferred start of a DashNotifier: builds its status bar and loads stored notifications
 * if that hasn't happened yet, shows the panel, then registers the notifier's receiver for
 * data-change broadcasts.
 */
package com.mm.mmlocker;

import android.content.IntentFilter;

class StartupTask
  implements Runnable
{
  final DashNotifier notifier;

  StartupTask(DashNotifier notifier)
  {
    this.notifier = notifier;
  }

  @Override
  public void run()
  {
    if (this.notifier.statusBar == null) {
      this.notifier.initialize();
    }
    if (this.notifier.statusBar != null)
    {
      this.notifier.statusBar.setupPanel();
      this.notifier.statusBar.updatePanel();
      this.notifier.statusBar.showPanel();
    }
    // Registered last, so broadcasts sent before the panel is shown are not received; each run
    // registers again.
    this.notifier.context.registerReceiver(this.notifier.receiver, new IntentFilter("com.mm.mmlockeraction_notifier_data_change"));
  }
}
