/*
 * Receives the billing inventory for the first theme screen; a failed result leads to no action,
 * and the inventory argument is never read.
 */
package com.mm.mmlocker.theme;

import com.mm.mmlocker.billing.BillingInventory;
import com.mm.mmlocker.billing.BillingListener;
import com.mm.mmlocker.billing.BillingResult;

class ChooseThemeOnePurchaseListener implements BillingListener {
    final ChooseThemeOneActivity activity;

    ChooseThemeOnePurchaseListener(ChooseThemeOneActivity chooseThemeOneActivity) {
        activity = chooseThemeOneActivity;
    }

    @Override
    public void onInventoryLoaded(BillingResult billingResult, BillingInventory billingInventory) {
        if (billingResult.isFailure()) {
        }
    }
}
