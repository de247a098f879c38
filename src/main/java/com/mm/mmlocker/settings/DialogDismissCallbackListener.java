/*
 * When a dialog from the main settings activity is dismissed, this listener removes any pending
 * runs of the given runnable from the given handler, so a repeating tick stops with the dialog.
 */
package com.mm.mmlocker.settings;

import android.content.DialogInterface;
import android.os.Handler;

class DialogDismissCallbackListener
  implements DialogInterface.OnDismissListener
{
  final MlockerMainSettingActivity mainActivity;
  private final Handler handler;
  private final Runnable tickRunnable;

  DialogDismissCallbackListener(MlockerMainSettingActivity activity, Handler handler, Runnable tickRunnable)
  {
    this.mainActivity = activity;
    this.handler = handler;
    this.tickRunnable = tickRunnable;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    this.handler.removeCallbacks(this.tickRunnable);
  }
}
