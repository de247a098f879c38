/*
 * Checks that BillingHelper refuses a second purchase flow with IllegalStateException while the
 * first one has not finished.
 */
package com.mm.mmlocker.billing;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    private static final String SKU = "kk_locker_android_m_style_prime_features";
    private Activity activity;
    private BillingHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new BillingHelper(activity, "key");
        // The success assertion runs inside the callback, so it only checks anything if setup
        // actually invokes the callback.
        helper.startSetup(result -> assertTrue(result.isSuccess()));
    }

    @Test
    public void secondPurchaseWhileOneRunsThrows() {
        // The listener does nothing and nothing ends this flow, so it is still running when the
        // second call comes.
        helper.launchPurchaseFlow(activity, SKU, 65586, (result, p) -> { }, "");
        assertThrows(IllegalStateException.class,
                () -> helper.launchPurchaseFlow(activity, SKU, 65586, (result, p) -> { }, ""));
    }
}
