/*
 * Upgrade button handler for the premium dialog on the first theme screen: it starts the purchase
 * through the activity's static entry point, closes the dialog, then logs "prime_click_upgrade"
 * with the activity's context.
 */
package com.mm.mmlocker.theme;

import android.view.View;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.billing.PremiumDialog;

class ChooseThemeOneUpgradeClickListener implements View.OnClickListener {
    final ChooseThemeOneActivity activity;
    private final PremiumDialog dialog;

    ChooseThemeOneUpgradeClickListener(ChooseThemeOneActivity chooseThemeOneActivity, PremiumDialog premiumDialog) {
        activity = chooseThemeOneActivity;
        dialog = premiumDialog;
    }

    @Override
    public void onClick(View view) {
        ChooseThemeOneActivity.startPurchase();
        dialog.dismiss();
        AnalyticsTracker.onEvent(this.activity.context, "prime_click_upgrade");
    }
}
