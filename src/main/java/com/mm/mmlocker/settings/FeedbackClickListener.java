/*
 * Feedback button handler for a dialog on the main settings screen. It writes an email to the
 * activity's account address, with the app version in the subject and system details as the body.
 * It sends the email through DeviceUtils and then closes the dialog.
 */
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
    String email = this.mainActivity.accountEmail;
    String subject = this.mainActivity.getString(R.string.email_feedback_title, DeviceUtils.getAppVersion(this.mainActivity));
    String text = MlockerMainSettingActivity.buildSystemInfo(this.mainActivity);
    DeviceUtils.sendFeedbackEmail(this.mainActivity, email, subject, text);
    this.dialog.dismiss();
  }
}
