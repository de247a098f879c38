/*
 * Billing inventory callback for the intruder settings screen. It keeps the activity that created
 * it and receives the query result and the inventory once a query finishes.
 */
package com.mm.mmlocker.settings;

import com.mm.mmlocker.billing.BillingInventory;
import com.mm.mmlocker.billing.BillingListener;
import com.mm.mmlocker.billing.BillingResult;

class IntruderBillingInventoryListener
  implements BillingListener
{
  final IntruderSettingActivity settingsActivity;

  IntruderBillingInventoryListener(IntruderSettingActivity settingsActivity)
  {
    this.settingsActivity = settingsActivity;
  }

  @Override
  public void onInventoryLoaded(BillingResult result, BillingInventory inventory)
  {
    if (result.isFailure());
  }
}
