/*
 * Upgrade button of the premium dialog. It starts the prime purchase and closes the dialog. It
 * then unchecks the intruder toggle, disables the error-count preference and logs an analytics
 * click event.
 */
package com.mm.mmlocker.settings;

import android.view.View;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.billing.PremiumDialog;

class UpgradeClickListener
  implements View.OnClickListener
{
  final IntruderSettingActivity intruderActivity;
  private final PremiumDialog upgradeDialog;

  UpgradeClickListener(IntruderSettingActivity intruderSettingsActivity, PremiumDialog premiumDialog)
  {
    this.intruderActivity = intruderSettingsActivity;
    this.upgradeDialog = premiumDialog;
  }

  @Override
  public void onClick(View view) {
    // purchasePrime is static, so no activity is passed to it.
    IntruderSettingActivity.purchasePrime();
    this.upgradeDialog.dismiss();
    this.intruderActivity.selfiePreference.setChecked(false);
    this.intruderActivity.errorCountPreference.setEnabled(false);
    AnalyticsTracker.onEvent(this.intruderActivity, "prime_click_upgrade");
  }
}
