/*
 * Reacts to billing setup finishing on the intruder settings screen. On success it records that
 * in-app billing is supported and reads the stored premium flag. For users who are not premium, it
 * then starts an inventory query that reports back to the activity's billingListener.
 */
package com.mm.mmlocker.settings;

import com.mm.mmlocker.billing.BillingResult;
import com.mm.mmlocker.billing.InventoryQueryListener;
import com.mm.mmlocker.billing.PreferenceDatabase;
import com.mm.mmlocker.billing.PreferenceResolver;

class IntruderBillingSetupListener
  implements InventoryQueryListener
{
  final IntruderSettingActivity intruderActivity;

  IntruderBillingSetupListener(IntruderSettingActivity intruderSettingsActivity)
  {
    this.intruderActivity = intruderSettingsActivity;
  }

  @Override
  public void onQueryFinished(BillingResult result) {
    if (result != null)
      if (result.isSuccess()) {
        MlockerMainSettingActivity.setSupportIab(this.intruderActivity, true);
        // Looks up the row whose key is key_premium_user. parseBoolean turns null, or any text
        // other than true in any case, into false, so a missing row counts as not premium.
        String flag = PreferenceResolver.queryPreference(this.intruderActivity.getApplicationContext(), PreferenceDatabase.columns, "preferences_key = ? ", new String[] { "key_premium_user" }, null);
        boolean isPremium = Boolean.parseBoolean(flag);
        // Only query the inventory when the stored flag does not already mark the user as premium
        if (!isPremium)
          try {
            IntruderSettingActivity.billingHelper.queryInventoryAsync(this.intruderActivity.billingListener);
          } catch (IllegalStateException localIllegalStateException) {
          } catch (Exception localException) {
          }
      }
      else if (result.getResponse() == 3)
        MlockerMainSettingActivity.setSupportIab(this.intruderActivity, false);
  }
}
