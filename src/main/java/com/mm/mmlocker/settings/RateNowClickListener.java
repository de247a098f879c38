/*
 * Rate button of the rate dialog. It opens the store page for the app, stores key_already_rate as
 * true in the default preferences and dismisses the dialog.
 */
package com.mm.mmlocker.settings;

import android.preference.PreferenceManager;
import android.view.View;

import com.mm.mmlocker.dialog.MaterialDialogBuilder;
import com.mm.mmlocker.util.DeviceUtils;

class RateNowClickListener
  implements View.OnClickListener
{
  final MlockerMainSettingActivity mainActivity;
  private final MaterialDialogBuilder rateDialog;

  RateNowClickListener(MlockerMainSettingActivity activity, MaterialDialogBuilder materialDialogBuilder)
  {
    this.mainActivity = activity;
    this.rateDialog = materialDialogBuilder;
  }

  @Override
  public void onClick(View view) {
    DeviceUtils.openPlayStore(this.mainActivity, this.mainActivity.getPackageName());
    // commit writes synchronously, so the flag is saved before the dialog closes.
    PreferenceManager.getDefaultSharedPreferences(this.mainActivity).edit().putBoolean("key_already_rate", true).commit();
    this.rateDialog.dismiss();
  }
}
