/*
 * Purchase completion callback that marks the user as premium through the main settings activity's
 * current instance, but only when the result is not a failure and the SKU is the prime-features
 * product. The purchase is read only after the failure check passes.
 */
package com.mm.mmlocker.theme;

import com.mm.mmlocker.billing.BillingResult;
import com.mm.mmlocker.billing.OnIabPurchaseFinishedListener;
import com.mm.mmlocker.billing.Purchase;
import com.mm.mmlocker.settings.MlockerMainSettingActivity;

class PrimeFeaturesPurchaseListenerB implements OnIabPurchaseFinishedListener {
    PrimeFeaturesPurchaseListenerB() {
    }

    @Override
    public void onIabPurchaseFinished(BillingResult billingResult, Purchase purchase) {
        if (!billingResult.isFailure() && purchase.getSku().equals("kk_locker_android_m_style_prime_features")) {
            MlockerMainSettingActivity.setPremiumUser(MlockerMainSettingActivity.getInstance(), true);
        }
    }
}
