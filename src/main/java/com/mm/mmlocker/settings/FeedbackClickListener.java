package com.mm.mmlocker.settings;

import android.app.Dialog;
import android.view.View;

import com.mm.mmlocker.R;
import com.mm.mmlocker.util.DeviceUtils;

class FeedbackClickListener
  implements View.OnClickListener
{
  final MlockerMainSettingActivity mainActivity;
  private final Dialog dialog;

  FeedbackClickListener(MlockerMainSettingActivity activity, Dialog dialog)
  {
    this.mainActivity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    MlockerMainSettingActivity localIntruderSettingsActivity = this.mainActivity;
    String str1 = this.mainActivity.accountEmail;
    String str2 = this.mainActivity.getString(R.string.email_feedback_title, new Object[] { DeviceUtils.getAppVersion(this.mainActivity) });
    String str3 = MlockerMainSettingActivity.buildSystemInfo(this.mainActivity);
    DeviceUtils.sendFeedbackEmail(localIntruderSettingsActivity, str1, str2, str3);
    this.dialog.dismiss();
  }
}
