/*
 * Purchase callback. When a purchase succeeds and its product ID is the prime features product, it
 * marks the user premium through the main settings activity instance. Any other result changes
 * nothing.
 */
package com.mm.mmlocker.settings;

import com.mm.mmlocker.billing.BillingResult;
import com.mm.mmlocker.billing.OnIabPurchaseFinishedListener;
import com.mm.mmlocker.billing.Purchase;

class PrimePurchaseListener implements OnIabPurchaseFinishedListener
{
    PrimePurchaseListener()
    {
    }

    @Override
    public void onIabPurchaseFinished(BillingResult paramIabResult, Purchase paramPurchase)
    {
        if ((!paramIabResult.isFailure()) && (paramPurchase.getSku().equals("kk_locker_android_m_style_prime_features")))
            MlockerMainSettingActivity.setPremiumUser(MlockerMainSettingActivity.getInstance(), true);
    }
}
