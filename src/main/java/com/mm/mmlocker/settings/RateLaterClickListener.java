/*
 * Later button of the rate dialog. It sets the shared static laterCounts on the main settings
 * activity to 1 and dismisses the dialog; nothing is written to preferences.
 */
package com.mm.mmlocker.settings;

import android.view.View;

import com.mm.mmlocker.dialog.MaterialDialogBuilder;

class RateLaterClickListener
  implements View.OnClickListener
{
  final MlockerMainSettingActivity mainActivity;
  private final MaterialDialogBuilder rateDialog;

  RateLaterClickListener(MlockerMainSettingActivity activity, MaterialDialogBuilder materialDialogBuilder)
  {
    this.mainActivity = activity;
    this.rateDialog = materialDialogBuilder;
  }

  @Override
  public void onClick(View view) {
    MlockerMainSettingActivity.laterCounts = 1;
    this.rateDialog.dismiss();
  }
}
