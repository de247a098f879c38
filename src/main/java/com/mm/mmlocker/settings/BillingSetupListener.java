/*
 * Receives the result of billing setup and records in a static flag whether in-app billing is
 * supported. For users not yet premium, it then starts an asynchronous inventory query that
 * reports to the activity's billingListener.
 */
package com.mm.mmlocker.settings;

import android.util.Log;

import com.mm.mmlocker.billing.BillingResult;
import com.mm.mmlocker.billing.InventoryQueryListener;

class BillingSetupListener implements InventoryQueryListener {
	final MlockerMainSettingActivity activity;

	BillingSetupListener(MlockerMainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryFinished(BillingResult result) {
        Log.d("MLockerMainSettingActivity", "Setup finished.");

        // A null result is ignored entirely, and no support flag is written.
        if (null != result) {
	        if (!result.isSuccess()) {
	            // Oh noes, there was a problem.
	            Log.d("MLockerMainSettingActivity", "Problem setting up in-app billing: " + result.getMessage());
	            // Only response code 3 marks billing as unsupported; other failures leave the
	            // stored flag as it was.
	            if (result.getResponse() == 3) {
	            	MlockerMainSettingActivity.setSupportIab(activity.getApplicationContext(), false);
	            }
	            return;
	        } else {
	        	MlockerMainSettingActivity.setSupportIab(activity.getApplicationContext(), true);
	        }

	        // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
	        Log.d("MLockerMainSettingActivity", "Setup successful. Querying inventory.");
			// Premium users skip the inventory query.
			if (!MlockerMainSettingActivity.isPremiumUser(activity.getApplicationContext())) {
				// Any exception from starting the query, including an IllegalStateException from
				// the helper, is swallowed, so the settings screen keeps running without inventory
				// data.
				try {
					MlockerMainSettingActivity.billingHelper.queryInventoryAsync(activity.billingListener);
				} catch (IllegalStateException ise) {
					// Ignored
				} catch (Exception e) {
					// Ignored
				}
	        }
		}
    }

}
