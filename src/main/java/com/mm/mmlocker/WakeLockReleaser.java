/*
 * Releases whatever wake lock the notifier holds when it runs; wakeScreen posts it to end the
 * brief wake-up.
 */
package com.mm.mmlocker;

class WakeLockReleaser
  implements Runnable
{
  final DashNotifier notifier;

  WakeLockReleaser(DashNotifier notifier)
  {
    this.notifier = notifier;
  }

  @Override
  public void run()
  {
    this.notifier.wakeLock.release();
  }
}
