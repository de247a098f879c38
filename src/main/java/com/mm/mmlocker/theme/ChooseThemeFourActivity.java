/*
 * Shows a preview of theme four and applies it only for premium users, while other users get an
 * upgrade dialog. onCreate sets up a billing helper before building the views, and
 * onActivityResult offers every result to that helper. startPurchase is static and reaches the
 * screen through the static instance and billingHelper, so it only works after onCreate has run.
 * Applying writes the shared theme flags, sets result 16 and fades the button; back sets result
 * 17.
 */
package com.mm.mmlocker.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.keyguard.KeyguardApplication;
import com.mm.mmlocker.settings.MlockerMainSettingActivity;

public class ChooseThemeFourActivity extends Activity implements View.OnClickListener {

	private LinearLayout backLayout;
    private Button settingButton;
    private AlphaAnimation fadeAnimation;
    private static ChooseThemeFourActivity instance;
    private ImageView backgroundView;

    /**
     * Static and replaced by every onCreate, so it belongs to the most recently created screen;
     * startPurchase and onActivityResult both use it.
     */
    static com.mm.mmlocker.billing.BillingHelper billingHelper;
    static com.mm.mmlocker.billing.OnIabPurchaseFinishedListener purchaseListener = new PrimeFeaturesPurchaseListenerA();
    com.mm.mmlocker.billing.BillingListener billingListener = new ChooseThemeFourPurchaseListener(this);
    Context context;
    
    /**
     * Returns the activity stored by the latest onCreate; startPurchase passes it to the purchase
     * flow.
     */
    public static ChooseThemeFourActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;
        context = this;
        setContentView(R.layout.choose_theme_four_view);
        // One-second fade of the apply button down to 0.2 opacity, held after it ends by
        // fillAfter.
        fadeAnimation = new AlphaAnimation(1, (float) 0.2);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setFillAfter(true);
        // Billing setup starts before the views are built; its answer goes to a
        // ChooseThemeFourQueryListener holding this activity.
        initBilling();
        initViews();
        setListeners();
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
	
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.back_up);
        settingButton = (Button) findViewById(R.id.setting_theme_four);
        backgroundView = (ImageView)findViewById(R.id.theme_four_bg);
        // recycleBackground casts this background to BitmapDrawable, so the resource must be a
        // bitmap drawable.
        backgroundView.setBackground(getResources().getDrawable(R.drawable.theme_four_bg));
    }

    private void setListeners() {
        backLayout.setOnClickListener(this);
        settingButton.setOnClickListener(this);	
    }

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("ChooseThemeFourActivity");
		AnalyticsTracker.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("ChooseThemeFourActivity");
		AnalyticsTracker.onPause(this);
	}
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back_up:
                // Result 17 is set when leaving without applying; the back key in onKeyDown does
                // the same.
                setResult(17);
                recycleBackground();
                finish();
                break;
                
            case R.id.setting_theme_four:
            	 // Non-premium users only get the upgrade dialog and an analytics event; the theme
            	 // flags change only for premium users.
            	 if (!MlockerMainSettingActivity.isPremiumUser(ChooseThemeFourActivity.this)) {
                     showPremiumDialog();
                     AnalyticsTracker.onEvent(context, "prime_dialog_popup");
                 }else{
                	 // Leaves choose_theme_four as the only true theme flag; each commit is
                	 // synchronous, so the choice is stored before result 16 and the fade.
                	 PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_four", true).commit();
                	 PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_three", false).commit();
                	 PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_one", false).commit();
                	 PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_two", false).commit();
                	 PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("choose_theme_five", false).commit();
                	 setResult(16);
                     settingButton.startAnimation(fadeAnimation);
                     fadeAnimation.setAnimationListener(new FourAnimationListener(this));
                 }
                break;   
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(17);
			recycleBackground();
			finish();
		}
		return super.onKeyDown(keyCode, evt);
	}

	private void initBilling() {
		billingHelper = new com.mm.mmlocker.billing.BillingHelper(this,
				"YOUR_BASE64_ENCODED_PUBLIC_KEY");
		billingHelper.enableDebugLogging(false);
		billingHelper.startSetup(new ChooseThemeFourQueryListener(this));
	}

	/**
	 * The dialog button is wired to ChooseThemeFourUpgradeClickListener, which is given both this
	 * activity and the dialog.
	 */
	public void showPremiumDialog() {
		com.mm.mmlocker.billing.PremiumDialog dlg = new com.mm.mmlocker.billing.PremiumDialog(
				this);
		dlg.setDialogTitle(R.string.premium_dlg_title);
		dlg.setDialogMessage(R.string.premium_dlg_msg);
		dlg.setDialogButton(R.string.premium_dlg_btn,
				new ChooseThemeFourUpgradeClickListener(this, dlg));
		dlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results the billing helper does not claim go on to the superclass.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Needs an earlier onCreate, since it uses the static billingHelper and getInstance. Without
	 * IAB support it only shows a toast and logs an analytics event.
	 */
	public static void startPurchase() {
		if (MlockerMainSettingActivity
				.isSupportIab(KeyguardApplication.getInstance())) {
			try {
				// IllegalStateException and NullPointerException both show the
				// purchase-in-progress toast; an InflateException is dropped with no message.
				billingHelper
						.launchPurchaseFlow(getInstance(),
								"kk_locker_android_m_style_prime_features",
								65586, purchaseListener, "");
			} catch (IllegalStateException e) {
				Toast.makeText(KeyguardApplication.getInstance(),
						R.string.purchase_is_in_progress,
						Toast.LENGTH_SHORT).show();
			} catch (NullPointerException e) {
				Toast.makeText(KeyguardApplication.getInstance(),
						R.string.purchase_is_in_progress,
						Toast.LENGTH_SHORT).show();
			}  catch (android.view.InflateException e) {
				;
			}
		} else {
			Toast.makeText(
					KeyguardApplication.getInstance(),
					R.string.billing_not_support,
					Toast.LENGTH_SHORT).show();
			AnalyticsTracker
					.onEvent(KeyguardApplication.getInstance(),
							"prime_click_upgrade_billing_not_support");
		}
	}
	
	/**
	 * Takes the theme background off the view, clears the drawable's callback and requests a
	 * garbage collection; it is called before each finish.
	 */
	final void recycleBackground() {
		BitmapDrawable d = (BitmapDrawable) backgroundView.getBackground();
		backgroundView.setBackground(null);
		backgroundView.setBackgroundResource(0);
		if (d != null) {
			d.setCallback(null);
			if (d.getBitmap() != null) {
			}
		}
		System.gc();
	}
}
