/*
 * Inventory callback for the main settings screen. A failed query is only logged. A successful
 * query marks the user premium when the inventory holds a purchase of the prime features product.
 */
package com.mm.mmlocker.settings;

import android.util.Log;

import com.mm.mmlocker.billing.BillingInventory;
import com.mm.mmlocker.billing.BillingListener;
import com.mm.mmlocker.billing.BillingResult;

class MainInventoryListener implements BillingListener
{
    final MlockerMainSettingActivity mainActivity;

    MainInventoryListener(MlockerMainSettingActivity activity)
    {
        this.mainActivity = activity;
    }

    @Override
    public void onInventoryLoaded(BillingResult paramIabResult, BillingInventory paramInventory)
    {
        Log.d("MLockerMainSettingActivity", "Query inventory finished.");
        if (paramIabResult.isFailure())
        {
            Log.d("MLockerMainSettingActivity", "Failed to query inventory: " + paramIabResult);
            return;
        }
        Log.d("MLockerMainSettingActivity", "Query inventory was successful.");
        // A missing purchase never clears the flag; this path can only set it to true.
        if (paramInventory.getPurchase("kk_locker_android_m_style_prime_features") != null)
            MlockerMainSettingActivity.setPremiumUser(this.mainActivity.getApplicationContext(), true);
    }
}
