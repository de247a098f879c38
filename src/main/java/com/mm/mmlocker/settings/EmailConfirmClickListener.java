/*
 * Handles the confirm button of the email dialog. It trims the typed text and rejects it with a
 * toast if it is empty or badly formed. Otherwise it saves the text under mail_of_user and shows
 * it as the email preference summary.
 */
package com.mm.mmlocker.settings;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.mm.mmlocker.R;

class EmailConfirmClickListener implements DialogInterface.OnClickListener
{
    final EmailAddressClickListener dialogHolder;
    private final EditText emailInput;

    EmailConfirmClickListener(EmailAddressClickListener holder, EditText inputText)
    {
        this.dialogHolder = holder;
        this.emailInput = inputText;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The activity field is assigned before the checks, so it holds the trimmed text even when
        // that text is rejected.
        this.dialogHolder.intruderActivity.userEmail = this.emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(this.dialogHolder.intruderActivity.userEmail)) {
            Toast.makeText(this.dialogHolder.intruderActivity, this.dialogHolder.intruderActivity.getResources().getString(R.string.tip_of_enter_null), Toast.LENGTH_LONG).show();
            return;
        }
        // The pattern ignores case. It expects a local part of letters and digits that may use
        // dots, underscores or hyphens between characters, then an at sign, then one to 63 domain
        // labels, then a final label of letters and digits.
        if (!this.dialogHolder.intruderActivity.userEmail.matches("(?i)^[a-z0-9]+([._\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+.){1,63}[a-z0-9]+$")) {
            Toast.makeText(this.dialogHolder.intruderActivity, this.dialogHolder.intruderActivity.getResources().getString(R.string.tip_of_enter_mail), Toast.LENGTH_LONG).show();
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this.dialogHolder.intruderActivity).edit().putString("mail_of_user", this.dialogHolder.intruderActivity.userEmail).commit();
        this.dialogHolder.intruderActivity.emailPreference.setSummary(this.dialogHolder.intruderActivity.userEmail);
        dialog.dismiss();
    }
}
