package com.mm.mmlocker.settings;

import android.content.DialogInterface;
import android.os.Handler;

class DialogDismissCallbackListener
  implements DialogInterface.OnDismissListener
{
  final MlockerMainSettingActivity mainActivity;
  private final Handler handler;
  private final Runnable dismissTask;

  DialogDismissCallbackListener(MlockerMainSettingActivity activity, Handler handler, Runnable runnable)
  {
    this.mainActivity = activity;
    this.handler = handler;
    this.dismissTask = runnable;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    this.handler.removeCallbacks(this.dismissTask);
  }
}
