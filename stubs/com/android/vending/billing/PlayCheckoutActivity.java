package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google Play's checkout screen, which is not part of this project. Nothing can be
 * paid here, so it answers at once that the user canceled, and the purchase comes back unpaid.
 */
public class PlayCheckoutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(PlayBillingStore.RESPONSE_CODE,
                PlayBillingStore.RESULT_USER_CANCELED));
        finish();
    }
}
