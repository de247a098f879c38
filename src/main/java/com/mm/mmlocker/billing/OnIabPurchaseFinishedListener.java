/*
 * Called at most once per purchase, from handleActivityResult, on the thread that passed in the
 * result.
 */
package com.mm.mmlocker.billing;

/**
 * Told when a purchase flow ends. The purchase is null unless the result is a success.
 */
public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(BillingResult result, Purchase purchase);
}
