/*
 * Receives the result of a purchase: logs it, stops on failure, and when the purchase passes the
 * activity's finishPurchase check and its SKU is the premium item, stores the premium flag through
 * the activity's static setter.
 */
package com.mm.mmlocker.settings;

import android.util.Log;

import com.mm.mmlocker.billing.BillingResult;
import com.mm.mmlocker.billing.OnIabPurchaseFinishedListener;
import com.mm.mmlocker.billing.Purchase;

class BillingPurchaseListener implements OnIabPurchaseFinishedListener {
	final MlockerMainSettingActivity activity;

	BillingPurchaseListener(MlockerMainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIabPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d("MLockerMainSettingActivity", "Purchase finished: "
            		+ result + ", purchase: " + purchase);
        if (result.isFailure()) {
            Log.i("MLockerMainSettingActivity", "Error purchasing: " + result);
            return;
        } else if (MlockerMainSettingActivity.finishPurchase(purchase)) {
            Log.d("MLockerMainSettingActivity", "Purchase successful.");
				// Other SKUs that pass finishPurchase change no stored flag.
				if (purchase.getSku()
						.equals("kk_locker_android_m_style_prime_features")) {
					// bought the premium upgrade!
					Log.d("MLockerMainSettingActivity",
							"Purchase is premium upgrade. Congratulating user.");
					MlockerMainSettingActivity.setPremiumUser(
							activity.getApplicationContext(), true);
				}
        }

    }

}
