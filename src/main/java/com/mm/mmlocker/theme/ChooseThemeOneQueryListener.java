/*
 * Runs when the billing setup query finishes for the first theme screen and records in the main
 * settings whether in-app billing is supported. If it is supported and the stored preference does
 * not mark the user as premium, it asks the shared billing helper to load the inventory. The
 * result goes to the activity's billingListener. A null result is ignored.
 */
package com.mm.mmlocker.theme;

import com.mm.mmlocker.billing.BillingResult;
import com.mm.mmlocker.billing.InventoryQueryListener;
import com.mm.mmlocker.billing.PreferenceDatabase;
import com.mm.mmlocker.billing.PreferenceResolver;
import com.mm.mmlocker.settings.MlockerMainSettingActivity;

class ChooseThemeOneQueryListener implements InventoryQueryListener {
    final ChooseThemeOneActivity activity;

    ChooseThemeOneQueryListener(ChooseThemeOneActivity chooseThemeOneActivity) {
        activity = chooseThemeOneActivity;
    }

    @Override
    public void onQueryFinished(BillingResult billingResult) {
        if (billingResult != null) {
            // Any other failure code leaves the stored support flag unchanged.
            if (!billingResult.isSuccess()) {
                // response 3: billing unavailable
                if (billingResult.getResponse() == 3) {
                    MlockerMainSettingActivity.setSupportIab(this.activity, false);
                }
            } else {
                MlockerMainSettingActivity.setSupportIab(this.activity, true);
                // Boolean.parseBoolean gives false for null or any text other than "true" in any
                // case, so those values count as not premium and the inventory is queried.
                if (!Boolean.parseBoolean(PreferenceResolver.queryPreference(activity.getApplicationContext(), PreferenceDatabase.columns, "preferences_key = ? ", new String[]{"key_premium_user"}, null))) {
                    try {
                        ChooseThemeOneActivity.billingHelper.queryInventory(this.activity.billingListener);
                    } catch (IllegalStateException e) {
                    } catch (Exception e2) {
                    }
                }
            }
        }
    }
}
