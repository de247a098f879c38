/*
 * Billing listener bound to ChooseThemeFiveActivity that returns at once when the inventory query
 * reports a failure.
 */
package com.mm.mmlocker.theme;

import com.mm.mmlocker.billing.BillingInventory;
import com.mm.mmlocker.billing.BillingListener;
import com.mm.mmlocker.billing.BillingResult;

class FiveThemeInventoryListener implements BillingListener{
	final ChooseThemeFiveActivity activity;
	FiveThemeInventoryListener(ChooseThemeFiveActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onInventoryLoaded(BillingResult result, BillingInventory inventory) {
		if (result.isFailure()) {
			return;
		}
	}

}
