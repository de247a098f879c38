package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's in-app billing service, which is not part of this project.
 * Billing is supported, nothing is owned, and every checkout comes back unpaid
 * (PlayCheckoutActivity answers "user canceled"). Only a test's own call to
 * {@link #holdPurchaseForTest} makes it hold a purchase; the app never calls it. Held purchases
 * are kept in a private preferences file of the app.
 */
public final class PlayBillingStore {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    /** Keys of the checkout's answer, as Play names them. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String EXTRA_SKU = "sku";
    static final String EXTRA_PAYLOAD = "developerPayload";
    private static final String FILE = "play_billing_store_stand_in";

    private final Context context;

    public PlayBillingStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public int isBillingSupported() {
        return RESULT_OK;
    }

    /** The purchase data (JSON: productId, developerPayload) of each held purchase. */
    public List<String> getPurchases() {
        List<String> purchases = new ArrayList<String>();
        for (Object data : prefs(context).getAll().values()) {
            purchases.add(String.valueOf(data));
        }
        return purchases;
    }

    /** The checkout screen for the SKU; its activity result is the store's answer. */
    public Intent getBuyIntent(String sku, String payload) {
        return new Intent(context, PlayCheckoutActivity.class)
                .putExtra(EXTRA_SKU, sku).putExtra(EXTRA_PAYLOAD, payload);
    }

    /** For tests only: makes the store hold a purchase of the SKU, as if it had been paid. */
    public static void holdPurchaseForTest(Context context, String sku) {
        try {
            String data = new JSONObject().put("productId", sku).put("developerPayload", "").toString();
            prefs(context).edit().putString(sku, data).commit();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
