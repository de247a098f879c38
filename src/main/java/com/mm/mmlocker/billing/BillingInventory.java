/*
 * Maps each SKU to its Purchase; a later purchase with the same SKU replaces the earlier one.
 */
package com.mm.mmlocker.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store holds for this app, by SKU.
 */
public class BillingInventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    /** Null when the SKU is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /**
     * Package-private, so only BillingHelper fills the inventory.
     */
    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
