/*
 * Rate button handler. It asks the main settings activity to open the store page for the
 * activity's own package.
 */
package com.mm.mmlocker.settings;

import android.view.View;

class RateAppClickListener
  implements View.OnClickListener
{
  final MlockerMainSettingActivity mainActivity;

  RateAppClickListener(MlockerMainSettingActivity activity)
  {
    this.mainActivity = activity;
  }

  @Override
  public void onClick(View view) {
    this.mainActivity.openPlayStore(this.mainActivity, this.mainActivity.getPackageName());
  }
}
