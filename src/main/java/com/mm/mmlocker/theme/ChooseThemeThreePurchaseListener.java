/*
 * Receives the billing inventory for the third theme screen; a failed result leads to no action,
 * and the inventory argument is never read.
 */
package com.mm.mmlocker.theme;

import com.mm.mmlocker.billing.BillingInventory;
import com.mm.mmlocker.billing.BillingListener;
import com.mm.mmlocker.billing.BillingResult;

class ChooseThemeThreePurchaseListener implements BillingListener {
    final ChooseThemeThreeActivity activity;

    ChooseThemeThreePurchaseListener(ChooseThemeThreeActivity chooseThemeThreeActivity) {
        activity = chooseThemeThreeActivity;
    }

    @Override
    public void onInventoryLoaded(BillingResult billingResult, BillingInventory billingInventory) {
        if (billingResult.isFailure()) {
        }
    }
}
