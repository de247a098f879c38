/*
 * Called once by startSetup, synchronously, whether billing is supported or not.
 */
package com.mm.mmlocker.billing;

/**
 * Told when BillingHelper.startSetup ends; a successful result lets the caller query the
 * inventory.
 */
public interface InventoryQueryListener {
    void onQueryFinished(BillingResult result);
}
