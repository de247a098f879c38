/*
 * Routes notifier broadcasts to DashNotifier: an intent carrying a delete key removes that
 * package's notifications and their cached intents, and any other intent triggers a refresh of the
 * newest stored notification.
 */
package com.mm.mmlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

class NotifierReceiver extends BroadcastReceiver
{
  final DashNotifier notifier;

  NotifierReceiver(DashNotifier notifier)
  {
    super();
    this.notifier = notifier;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String deleteKey = intent.getStringExtra("com.mm.mmlockeraction_notifier_delete_key");
    if (deleteKey != null)
    {
      this.notifier.removeNotification(deleteKey);
      // The id list is read only when a delete key is present, and goes to the notifier's intent
      // cache, which must be set by then.
      ArrayList<Integer> ids = intent.getIntegerArrayListExtra("com.mm.mmlockeraction_delete_notifier_nid");
      if ((ids != null) && (ids.size() > 0)) {
        this.notifier.listener.removeEntries(ids);
      }
    }
    else
    {
      this.notifier.refreshNotification();
    }
  }
}
