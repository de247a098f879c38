/*
 * On any dismissal of the premium dialog, this listener resets the intruder screen: it unchecks
 * the toggle and disables the error-count preference.
 */
package com.mm.mmlocker.settings;

import android.content.DialogInterface;

class UpgradeDismissListener implements DialogInterface.OnDismissListener
{
    final IntruderSettingActivity intruderActivity;

    UpgradeDismissListener(IntruderSettingActivity activity)
    {
        this.intruderActivity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        dialog.dismiss();
        this.intruderActivity.selfiePreference.setChecked(false);
        this.intruderActivity.errorCountPreference.setEnabled(false);
    }
}
