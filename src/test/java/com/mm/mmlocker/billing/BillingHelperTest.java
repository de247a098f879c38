package com.mm.mmlocker.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.PlayBillingStore;
import com.android.vending.billing.PlayCheckoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    private static final String SKU = "kk_locker_android_m_style_prime_features";
    private Activity activity;
    private BillingHelper helper;
    private BillingResult purchaseResult;
    private Purchase purchase;
    private BillingInventory inventory;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new BillingHelper(activity, "key");
        helper.startSetup(result -> assertTrue(result.isSuccess()));
    }

    /** The store's checkout answers unpaid; only the test's own call makes the store hold it. */
    @Test
    public void purchaseEndsUnpaidAndNothingIsOwned() {
        helper.launchPurchaseFlow(activity, SKU, 65586, (result, p) -> {
            purchaseResult = result;
            purchase = p;
        }, "");
        ShadowActivity.IntentForResult checkout = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(65586, checkout.requestCode);
        ShadowActivity store = shadowOf(Robolectric.buildActivity(PlayCheckoutActivity.class,
                checkout.intent).create().get());
        assertTrue(helper.handleActivityResult(65586, store.getResultCode(), store.getResultIntent()));
        assertTrue(purchaseResult.isFailure());
        assertNull(purchase);

        helper.queryInventory((result, inv) -> inventory = inv);
        assertNull(inventory.getPurchase(SKU));
        PlayBillingStore.holdPurchaseForTest(activity, SKU);
        helper.queryInventoryAsync((result, inv) -> inventory = inv);
        assertNotNull(inventory.getPurchase(SKU));
    }

    @Test
    public void secondPurchaseWhileOneRunsThrows() {
        helper.launchPurchaseFlow(activity, SKU, 65586, (result, p) -> { }, "");
        assertThrows(IllegalStateException.class,
                () -> helper.launchPurchaseFlow(activity, SKU, 65586, (result, p) -> { }, ""));
    }
}
