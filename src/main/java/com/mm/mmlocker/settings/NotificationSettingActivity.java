/*
 * Builds the notification preference screen and wires the switch and the apps item to listener
 * classes. When access is missing, the dialog opens the system settings and refreshAccessState
 * runs. The switch turns on at once if access is already there; otherwise a guide overlay is drawn
 * over the system settings. onResume removes the overlay and syncs the switch with the real access
 * state. onPause broadcasts so the capture reloads.
 */
package com.mm.mmlocker.settings;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.dialog.MaterialDialogBuilder;

/**
 * Notification settings: the switch (enable_notification) asks for notification access when the
 * app has none, the apps item chooses whose notifications show, then wake screen and hide
 * contents. The capture (listener/) reads these keys; it reloads them on the
 * key_notification_preferences_listener broadcast sent when this screen pauses.
 */
public class NotificationSettingActivity extends PreferenceActivity {
	SwitchPreference notificationSwitch;
	MaterialDialogBuilder accessDialog;
	/**
	 * Taken from the application context and used only to add and remove the guide overlay.
	 */
	WindowManager windowManager;
	/** The guide shown over the system's access settings; null when none was shown. */
	private View guideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pre_notification_settings);
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		setupActionBar();
		notificationSwitch = (SwitchPreference) findPreference("enable_notification");
		notificationSwitch.setOnPreferenceChangeListener(new NotificationPrefChangeListener(this));
		findPreference("notification_apps").setOnPreferenceClickListener(new NotificationAppsClickListener(this));
	}

	private void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.tile_notification);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.preference_title_bg));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	boolean isNotificationAccessEnabled() {
		return MlockerMainSettingActivity.isNotificationListenerEnabled(this);
	}

	boolean isAccessibilityEnabled(Context context) {
		return MlockerMainSettingActivity.isAccessibilityServiceEnabled(context);
	}

	/**
	 * From API 18 (JELLY_BEAN_MR2) access means the notification listener; below that it means the
	 * accessibility service.
	 */
	private boolean hasAccess() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? isNotificationAccessEnabled()
				: isAccessibilityEnabled(getApplicationContext());
	}

	/** Asks for access; its button opens the system's access settings. */
	void showAccessDialog() {
		accessDialog = new MaterialDialogBuilder(this);
		accessDialog.setTitle(R.string.notification_access_title);
		accessDialog.setMessage(R.string.notification_access_msg);
		accessDialog.setNegativeButton(R.string.cancel, null);
		accessDialog.setPositiveButton(R.string.notification_access_btn, new NotificationAccessClickListener(this));
		accessDialog.setOnDismissListener(new NotificationDialogDismissListener(this));
		accessDialog.show();
	}

	/**
	 * Runs just after the access settings opened: with access already there the switch turns on,
	 * else the guide shows over the settings what to turn on.
	 */
	void refreshAccessState() {
		if (hasAccess()) {
			notificationSwitch.setChecked(true);
		} else if (guideView == null) {
			showGuide();
		}
	}

	private void showGuide() {
		guideView = View.inflate(this, R.layout.notification_guide_view, null);
		// TYPE_PHONE draws above other apps. FLAG_NOT_TOUCH_MODAL lets touches outside the overlay
		// reach the settings screen beneath it, and gravity pins the overlay to the bottom.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM;
		windowManager.addView(guideView, params);
		guideView.setOnClickListener(new DismissViewClickListener(this, guideView));
		guideView.findViewById(R.id.guide_ok).setOnClickListener(new DismissViewClickListener(this, guideView));
		// Focus is needed for the key listener to receive key events.
		guideView.setFocusable(true);
		guideView.setFocusableInTouchMode(true);
		guideView.setOnKeyListener(new DismissViewKeyListener(this, guideView));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the access settings: the guide goes, and the switch shows whether access
		// was given there.
		if (guideView != null) {
			try {
				// A view with no parent is no longer on the window, and removing it again would
				// throw.
				if (guideView.getParent() != null) {
					windowManager.removeView(guideView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			guideView = null;
			// The switch shows the actual access state, whatever was given or refused in the
			// system settings.
			notificationSwitch.setChecked(hasAccess());
		}
		AnalyticsTracker.onPageStart("NotificationSettingActivity");
		AnalyticsTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The broadcast goes out on every pause, so the capture reloads all keys this screen may
		// have changed.
		sendBroadcast(new Intent("key_notification_preferences_listener"));
		AnalyticsTracker.onPageEnd("NotificationSettingActivity");
		AnalyticsTracker.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
