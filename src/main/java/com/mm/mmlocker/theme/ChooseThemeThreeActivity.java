/*
 * Shows the preview of theme three and, for premium users only, applies it. Applying rewrites the
 * five choose_theme_* preferences so only theme three is true, sets result 14, and fades the Apply
 * button before ThreeThemeAnimationListener takes over. Non-premium users get a PremiumDialog
 * instead. The static purchasePrimeFeatures starts a purchase through the billingHelper built in
 * onCreate, using the instance saved in currentInstance as its activity. Back, by button or key,
 * sets result 15 and releases the background bitmap before finishing; ThemeSettingActivity turns
 * 14 and 15 into its selection marks.
 */
package com.mm.mmlocker.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.billing.BillingHelper;
import com.mm.mmlocker.billing.BillingListener;
import com.mm.mmlocker.billing.OnIabPurchaseFinishedListener;
import com.mm.mmlocker.billing.PremiumDialog;
import com.mm.mmlocker.keyguard.KeyguardApplication;
import com.mm.mmlocker.settings.MlockerMainSettingActivity;

public class ChooseThemeThreeActivity extends Activity implements OnClickListener{
	private LinearLayout backUpView;
	private Button settingButton;
	/**
	 * Fades the Apply button from full to 20% opacity over 1000 ms. Fill-after keeps it at 20%
	 * once the fade ends.
	 */
	private AlphaAnimation fadeAnimation;
	private ImageView backgroundView;
	Context context;
	
	/**
	 * Set in every onCreate and never cleared in this class, so it holds the most recent instance,
	 * or null before the first onCreate. purchasePrimeFeatures depends on it.
	 */
	private static ChooseThemeThreeActivity currentInstance;
	
	public static ChooseThemeThreeActivity getInstance(){
		return currentInstance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		currentInstance = this;
		context = this;
		setContentView(R.layout.choose_theme_three_view);
		fadeAnimation = new AlphaAnimation(1.0f, 0.2f);
		fadeAnimation.setDuration(1000);
		fadeAnimation.setFillAfter(true);
		// Billing is set up before the views get listeners, so billingHelper exists before any
		// click or result can reach it.
		initBilling();
		initViews();
		bindListeners();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	private void initViews() {
		backUpView = (LinearLayout)findViewById(R.id.back_up);
		settingButton = (Button)findViewById(R.id.setting_theme_three);
		backgroundView = (ImageView)findViewById(R.id.theme_three_bg);
		// This drawable is what releaseBackground later casts to BitmapDrawable, so it has to stay
		// a bitmap resource.
		backgroundView.setBackground(getResources().getDrawable(
				R.drawable.theme_three_bg));
	}
	private void bindListeners() {
		backUpView.setOnClickListener(this);
		settingButton.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("ChooseThemeThreeActivity");
        AnalyticsTracker.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("ChooseThemeThreeActivity");
        AnalyticsTracker.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_up:
			// 15 tells ThemeSettingActivity the user left without applying, and it hides theme
			// three's mark.
			setResult(15);
			releaseBackground();
			finish();
			break;
		case R.id.setting_theme_three:
			// Non-premium users only see the dialog and trigger an analytics event; no preference
			// or result is changed on this path.
			if (!MlockerMainSettingActivity.isPremiumUser(this)) {
				showPremiumDialog();
				AnalyticsTracker.onEvent(context, "prime_dialog_popup");
				return;
			}
			// Each key is written and committed on its own. After all five commits,
			// choose_theme_three is the only true choose_theme_* key.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_three", true).commit();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_one", false).commit();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_two", false).commit();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_four", false).commit();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_five", false).commit();
			// 14 marks theme three as chosen in ThemeSettingActivity. It is set before the
			// animation so it is already in place whenever the activity finishes.
			setResult(14);
			settingButton.startAnimation(fadeAnimation);
			// The end of this 1000 ms fade is handled by ThreeThemeAnimationListener.
			fadeAnimation.setAnimationListener(new ThreeThemeAnimationListener(this));
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(15);
			releaseBackground();
			finish();
		}
		// The key event is still passed to super after finishing, for back as for every other key.
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Static and replaced by each onCreate, so purchasePrimeFeatures always uses the helper of the
	 * latest instance.
	 */
	static BillingHelper billingHelper;
	/**
	 * One listener object shared by every purchase launched from purchasePrimeFeatures.
	 */
	static OnIabPurchaseFinishedListener purchaseListener = new PrimeFeaturesPurchaseListenerC();
	BillingListener setupListener = new ChooseThemeThreePurchaseListener(this);
	private void initBilling(){
		billingHelper = new BillingHelper(this, "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER");
		billingHelper.enableDebugLogging(false);
		billingHelper.startSetup(new ChooseThemeThreeQueryListener(this));
	}
	
	public void showPremiumDialog() {
        PremiumDialog dlg = new PremiumDialog(this);
        dlg.setDialogTitle(R.string.premium_dlg_title);
        dlg.setDialogMessage(R.string.premium_dlg_msg);
        dlg.setDialogButton(R.string.premium_dlg_btn, new ChooseThemeThreeUpgradeClickListener(this,dlg));
        dlg.show();
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // billingHelper, set up in initBilling, is offered every activity result this screen
        // receives.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
	/**
	 * Uses only static state, so an earlier onCreate must already have set billingHelper and
	 * currentInstance.
	 */
	public static void purchasePrimeFeatures() {
		if (MlockerMainSettingActivity.isSupportIab(KeyguardApplication.getInstance())) {
			try {
				billingHelper.launchPurchaseFlow(ChooseThemeThreeActivity.getInstance(), "kk_locker_android_m_style_prime_features", 65586, purchaseListener, "");
			} catch(IllegalStateException e){
				Toast.makeText(KeyguardApplication.getInstance(), R.string.purchase_is_in_progress,Toast.LENGTH_SHORT).show();
			} catch (NullPointerException e){
				Toast.makeText(KeyguardApplication.getInstance(), R.string.purchase_is_in_progress,Toast.LENGTH_SHORT).show();
			} catch (InflateException e) {
				
			}
		} else {
			// When in-app billing is not supported, a toast and an analytics event take the place
			// of the purchase flow.
			Toast.makeText(KeyguardApplication.getInstance(), R.string.billing_not_support, Toast.LENGTH_SHORT).show();
            AnalyticsTracker.onEvent(KeyguardApplication.getInstance(), "prime_click_upgrade_billing_not_support");
		}
	}
	// Detaches the background drawable so its bitmap can be reclaimed.
	final void releaseBackground() {
		// The cast assumes the background is a BitmapDrawable, as set in initViews. After a first
		// call the background is null, so a second call skips the callback step.
		BitmapDrawable bd = (BitmapDrawable) this.backgroundView
				.getBackground();
		this.backgroundView.setBackground(null);
		this.backgroundView.setBackgroundResource(0);
		if (bd != null) {
			// Clearing the callback drops the drawable's reference back to the view.
			bd.setCallback(null);
			if (bd.getBitmap() != null)
				;
		}
		// Only asks the runtime for a collection; it does not force one.
		System.gc();
	}
}
