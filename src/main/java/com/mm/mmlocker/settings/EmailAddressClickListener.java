/*
 * Opens an email entry dialog from the intruder settings screen. The confirm button goes to
 * EmailConfirmClickListener, which checks the text and saves it. The cancel button goes to
 * EmailCancelClickListener, which only closes the dialog.
 */
package com.mm.mmlocker.settings;

import android.app.AlertDialog;
import android.preference.Preference;
import android.text.InputType;
import android.widget.EditText;

import com.mm.mmlocker.R;

class EmailAddressClickListener implements Preference.OnPreferenceClickListener
{
    final IntruderSettingActivity intruderActivity;

    EmailAddressClickListener(IntruderSettingActivity activity)
    {
        this.intruderActivity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.intruderActivity);
        builder.setTitle(this.intruderActivity.getResources().getString(R.string.set_email_account));
        builder.setMessage(this.intruderActivity.getResources().getString(R.string.set_email_account_message));
        EditText editText = new EditText(this.intruderActivity);
        // The email input type only changes the keyboard; the address format is checked when the
        // user confirms.
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        builder.setView(editText);
        builder.setPositiveButton(this.intruderActivity.getResources().getString(R.string.confirm), new EmailConfirmClickListener(this, editText));
        builder.setNegativeButton(this.intruderActivity.getResources().getString(R.string.cancel), new EmailCancelClickListener(this));
        builder.create().show();
        // Returning false means the click is not reported as handled.
        return false;
    }
}
