/*
 * Upgrade button handler for the premium dialog on the third theme screen: it starts the purchase
 * through the activity's static purchasePrimeFeatures, closes the dialog, then logs
 * "prime_click_upgrade" with the activity's context.
 */
package com.mm.mmlocker.theme;

import android.view.View;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.billing.PremiumDialog;

class ChooseThemeThreeUpgradeClickListener implements View.OnClickListener {
    final ChooseThemeThreeActivity activity;
    private final PremiumDialog dialog;

    ChooseThemeThreeUpgradeClickListener(ChooseThemeThreeActivity chooseThemeThreeActivity, PremiumDialog premiumDialog) {
        activity = chooseThemeThreeActivity;
        dialog = premiumDialog;
    }

    @Override
    public void onClick(View view) {
        ChooseThemeThreeActivity.purchasePrimeFeatures();
        dialog.dismiss();
        AnalyticsTracker.onEvent(this.activity.context, "prime_click_upgrade");
    }
}
