/*
 * Builds the intruder preference screen and wires each item to a listener class. It also sets up
 * in-app billing, which the premium toggle needs. The static instance and billingHelper let
 * purchasePrime start a purchase from outside, with the store's answer routed back through
 * onActivityResult. onDestroy disposes the shared helper.
 */
package com.mm.mmlocker.settings;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.billing.BillingHelper;
import com.mm.mmlocker.billing.BillingListener;
import com.mm.mmlocker.billing.OnIabPurchaseFinishedListener;
import com.mm.mmlocker.billing.PremiumDialog;
import com.mm.mmlocker.keyguard.KeyguardApplication;
import com.mm.mmlocker.util.LockPrefs;

/**
 * Intruder selfie settings. The toggle (enable_intruder, which the unlock views read) is premium:
 * without premium it shows the premium dialog and stays off. The error count is the wrong try that
 * takes the photo, stored as the int the unlock views read (LockPrefs.KEY_ERROR_COUNT); the mail
 * address and the album follow.
 */
public class IntruderSettingActivity extends PreferenceActivity {
	/**
	 * Set in onCreate, so it always holds the screen created most recently; purchasePrime launches
	 * on it.
	 */
	private static IntruderSettingActivity instance;
	CheckBoxPreference selfiePreference;
	ListPreference errorCountPreference;
	Preference emailPreference;
	String userEmail;

	/**
	 * Static and shared by every instance. It is created in onCreate and disposed and nulled in
	 * onDestroy.
	 */
	static BillingHelper billingHelper;
	static OnIabPurchaseFinishedListener purchaseListener = new PrimePurchaseListener();
	BillingListener billingListener = new IntruderBillingInventoryListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		addPreferencesFromResource(R.xml.pre_intruder_settings);
		setupActionBar();
		initBilling();
		setupPreferences();
	}

	private void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.tile_intruder);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.preference_title_bg));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	private void setupPreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		selfiePreference = (CheckBoxPreference) findPreference("enable_intruder");
		// The selfie stays off without premium, whatever was stored.
		if (selfiePreference.isChecked() && !MlockerMainSettingActivity.isPremiumUser(this)) {
			selfiePreference.setChecked(false);
		}
		selfiePreference.setOnPreferenceChangeListener(new IntruderToggleChangeListener(this));

		errorCountPreference = (ListPreference) findPreference("intruder_error_count_choice");
		errorCountPreference.setOnPreferenceChangeListener(new IntruderCountChangeListener(this));
		errorCountPreference.setEnabled(selfiePreference.isChecked());
		// Passing true selects the stored count in the list. It also writes the count back, so the
		// default is stored when nothing was saved yet.
		setErrorCount(prefs.getInt(LockPrefs.KEY_ERROR_COUNT, LockPrefs.DEFAULT_ERROR_COUNT), true);

		emailPreference = findPreference("mail_of_user");
		// Falls back to the hub's mail_name, and then to an empty string, which shows the not-set
		// summary.
		userEmail = prefs.getString("mail_of_user", prefs.getString("mail_name", ""));
		emailPreference.setSummary(TextUtils.isEmpty(userEmail) ? getString(R.string.mail_not_set) : userEmail);
		emailPreference.setOnPreferenceClickListener(new EmailAddressClickListener(this));

		findPreference("intruder_album").setOnPreferenceClickListener(new IntruderAlbumClickListener(this));
	}

	/**
	 * Stores the wrong try that takes the photo and shows it; showInList also selects it in the
	 * list (the list itself keeps no value).
	 */
	void setErrorCount(int count, boolean showInList) {
		// commit stores the count synchronously, before the summary changes.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(LockPrefs.KEY_ERROR_COUNT, count).commit();
		errorCountPreference.setSummary(getString(R.string.intruder_error_count_summary, count));
		if (showInList) {
			errorCountPreference.setValue(String.valueOf(count));
		}
	}

	private void initBilling() {
		billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		billingHelper.enableDebugLogging(false);
		billingHelper.startSetup(new IntruderBillingSetupListener(this));
	}

	public void showPremiumDialog() {
		PremiumDialog dlg = new PremiumDialog(this);
		dlg.setDialogTitle(R.string.premium_dlg_title);
		dlg.setDialogMessage(R.string.premium_dlg_msg);
		dlg.setDialogButton(R.string.premium_dlg_btn, new UpgradeClickListener(this, dlg));
		dlg.setOnDismissListener(new UpgradeDismissListener(this));
		dlg.show();
	}

	/** Starts the purchase of premium from the screen created last; the store answers in onActivityResult. */
	public static void purchasePrime() {
		if (MlockerMainSettingActivity.isSupportIab(KeyguardApplication.getInstance())) {
			try {
				// Both exceptions the launch can throw here show the same in-progress toast.
				billingHelper.launchPurchaseFlow(instance, "kk_locker_android_m_style_prime_features",
						65586, purchaseListener, "");
			} catch (IllegalStateException e) {
				Toast.makeText(KeyguardApplication.getInstance(), R.string.purchase_is_in_progress,
						Toast.LENGTH_SHORT).show();
			} catch (NullPointerException e) {
				Toast.makeText(KeyguardApplication.getInstance(), R.string.purchase_is_in_progress,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(KeyguardApplication.getInstance(), R.string.billing_not_support,
					Toast.LENGTH_SHORT).show();
			AnalyticsTracker.onEvent(KeyguardApplication.getInstance(),
					"prime_click_upgrade_billing_not_support");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that the billing helper does not take go on to the default handling.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("IntruderSettingActivity");
		AnalyticsTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("IntruderSettingActivity");
		AnalyticsTracker.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposing the static helper affects every instance. Nulling it makes a second onDestroy
		// skip the dispose.
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
	}
}
