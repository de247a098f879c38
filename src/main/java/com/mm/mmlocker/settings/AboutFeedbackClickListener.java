/*
 * Sends feedback by mail when the About screen's feedback item is tapped. The subject is built
 * from a string resource and the app version, and the body comes from MlockerMainSettingActivity's
 * system info. DeviceUtils then sends it.
 */
package com.mm.mmlocker.settings;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.mm.mmlocker.R;
import com.mm.mmlocker.util.DeviceUtils;

/**
 * The feedback item: a mail with the app version in the subject and the system info as its text,
 * to the account address the hub stored (mail_name), as the hub's rate dialog sends it.
 */
class AboutFeedbackClickListener implements Preference.OnPreferenceClickListener
{
    final AboutHelpSettingsActivity aboutActivity;

    AboutFeedbackClickListener(AboutHelpSettingsActivity activity)
    {
        this.aboutActivity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        // When no address was stored this is an empty string, and it is passed on unchanged.
        String email = PreferenceManager.getDefaultSharedPreferences(this.aboutActivity).getString("mail_name", "");
        String subject = this.aboutActivity.getString(R.string.email_feedback_title, DeviceUtils.getAppVersion(this.aboutActivity));
        String text = MlockerMainSettingActivity.buildSystemInfo(this.aboutActivity);
        DeviceUtils.sendFeedbackEmail(this.aboutActivity, email, subject, text);
        // Returning true marks the click as handled.
        return true;
    }
}
