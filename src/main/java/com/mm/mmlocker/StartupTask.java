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
    if (this.notifier.notification == null) {
      this.notifier.initialize();
    }
    if (this.notifier.notification != null)
    {
      this.notifier.notification.setupPanel();
      this.notifier.notification.updatePanel();
      this.notifier.notification.showPanel();
    }
    this.notifier.context.registerReceiver(this.notifier.receiver, new IntentFilter("com.mm.mmlockeraction_notifier_data_change"));
  }
}
