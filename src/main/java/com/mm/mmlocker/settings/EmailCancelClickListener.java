/*
 * Cancel button of the email dialog. It only dismisses the dialog and leaves the stored address
 * and the activity's field as they were.
 */
package com.mm.mmlocker.settings;

import android.content.DialogInterface;

class EmailCancelClickListener implements DialogInterface.OnClickListener
{
  final EmailAddressClickListener dialogHolder;

  EmailCancelClickListener(EmailAddressClickListener dialogHolder)
  {
    this.dialogHolder = dialogHolder;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
  }
}
