/*
 * Parses one purchase's JSON. productId is required, so data without it throws JSONException,
 * while a missing developerPayload becomes an empty string.
 */
package com.mm.mmlocker.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the store holds, read from its purchase data (JSON with productId and
 * developerPayload).
 */
public class Purchase {
    private final String sku;
    private final String payload;

    Purchase(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        sku = data.getString("productId");
        payload = data.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
