/*
 * Handles the end of a purchase. On success, if the SKU is the prime-features one, the user is
 * marked premium through MlockerMainSettingActivity; failures and other SKUs change nothing.
 */
package com.mm.mmlocker.theme;

import com.mm.mmlocker.billing.BillingResult;
import com.mm.mmlocker.billing.OnIabPurchaseFinishedListener;
import com.mm.mmlocker.billing.Purchase;
import com.mm.mmlocker.settings.MlockerMainSettingActivity;

class PrimePurchaseListener implements OnIabPurchaseFinishedListener{

	@Override
	public void onIabPurchaseFinished(BillingResult result, Purchase info) {
		if (result.isFailure()) {
			return;
		} else {
			if (info.getSku().equals("kk_locker_android_m_style_prime_features")) {
				MlockerMainSettingActivity.setPremiumUser(MlockerMainSettingActivity.getInstance(), true);
			}
		}
	}

}
