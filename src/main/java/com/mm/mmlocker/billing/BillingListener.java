/*
 * Called once per query, and given the inventory even when parsing failed partway.
 */
package com.mm.mmlocker.billing;

/**
 * Told when an inventory query of BillingHelper ends.
 */
public interface BillingListener {
    void onInventoryLoaded(BillingResult result, BillingInventory inventory);
}
