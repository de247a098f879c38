/*
 * Shows the installed apps as a list with a single-choice radio button on each row, for one of two
 * purposes. The purpose is read from the "chose_app_for_what" intent extra: 0, the default, or 1.
 * That value picks the title and the done button's label. On each resume, LoadAppsTask is
 * restarted and a new AppListAdapter is built over a fresh appItems list. ItemClick keeps exactly
 * one row selected in both the data and the radio buttons. The done and cancel buttons hand off to
 * ConfirmClickListener and CancelClickListener, each given this activity.
 */
package com.mm.mmlocker;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.analytics.agent.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * App picker activity; its fields are package-visible so the helper classes built with this
 * activity can read and change them.
 */
public class ChoseAppActivity extends Activity {
	/**
	 * Name of the string extra copied into chosenExtra on each resume.
	 */
	public static String EXTRA_KEY = "CHOSE_APP";
	private ListView listView;
	AppListAdapter adapter;
	ArrayList appItems;
	ProgressDialog loadingDialog;
	boolean isReady;
	String chosenExtra;
	private LoadAppsTask loadTask;
	ShortcutItem checkedItem;
	ShortcutItem pendingItem;
	RadioButton checkedRadio;
	/**
	 * Holds -1 until onCreate reads the intent extra, whose default is 0; mode 1 changes the title
	 * and shows Save on the done button.
	 */
	int chooseMode = -1;
	private LinearLayout buttonLayout;
	private final String alarmKey = "ALARM";
	/**
	 * Row clicks go to AppItemClickListener, which is given this activity.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Read before the layout is set up, because both the title and the button label depend on
		// it.
		chooseMode = getIntent().getIntExtra("chose_app_for_what", 0);

		ActionBar actionBar = getActionBar();
		if (null != actionBar) {
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.preference_title_bg));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		setContentView(R.layout.applist_activity_alarm);

		// The loading dialog is shown before the list exists; nothing in this class dismisses it.
		showLoadingDialog();
		TextView title = (TextView) findViewById(R.id.title);
		if (chooseMode == 0) {
			title.setText(R.string.chose_app_activity_title);
		} else if (chooseMode == 1) {
			title.setText(R.string.alarm_app_chose_title);
		}
		listView = (ListView) findViewById(R.id.appList);
		buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
		setupButtons();
	}

	private void showLoadingDialog() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(this.getResources()
				.getString(R.string.loading));
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("ChoseAppActivity");
		AnalyticsTracker.onResume(this);
		// Re-read on every resume, together with a reload of the app list.
		chosenExtra = getIntent().getStringExtra(EXTRA_KEY);
		loadApps();
		// A new adapter is created over the list that loadApps just replaced, so the adapter and
		// this activity share that one list object.
		adapter = new AppListAdapter(this, this, appItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void loadApps() {
		// A load still running from an earlier resume is stopped; the new one replaces it.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		// A fresh list on each reload, so items from an earlier load are not carried over.
		appItems = new ArrayList();
		loadTask = new LoadAppsTask(this);
		loadTask.execute();
	}

	/**
	 * The button row is made visible; the done button reads Save only in mode 1.
	 */
	private void setupButtons() {
		buttonLayout.setVisibility(View.VISIBLE);
		Button done = (Button) findViewById(R.id.done);
		if (chooseMode == 1) {
			done.setText(R.string.save);
		}
		done.setOnClickListener(new ConfirmClickListener(this));
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Cancels any running load and releases the adapter's resources; both rely on onResume having
	 * created them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		chosenExtra = null;
		loadTask.cancel(true);
		loadTask = null;
		adapter.releaseResources();
		adapter = null;
	}

	/**
	 * Selects the tapped row, whose tag holds its ShortcutItem, and clears every other selection.
	 */
	public void ItemClick(View v) {
		// On the first click, the radio button the adapter already shows as selected becomes the
		// one to uncheck.
		if (null == checkedRadio) {
			checkedRadio = adapter.getSelectedButton();
		}
		checkedItem = (ShortcutItem) v.getTag();
		RadioButton radio = (RadioButton) v
				.findViewById(R.id.markNotification);
		radio.setChecked(true);
		checkedItem.selected = true;
		// Every item's selected flag is cleared, then set again only on the tapped item, so
		// exactly one item stays selected.
		Iterator<ShortcutItem> it = appItems.iterator();
		while (it.hasNext()) {
			ShortcutItem item = it.next();
			item.selected = false;
			if (item == checkedItem) {
				item.selected = true;
				checkedItem.selected = true;
			}
		}
		// The earlier radio button is unchecked only when it is a different one, so tapping the
		// same row twice leaves it checked.
		if (null != checkedRadio && checkedRadio != radio) {
			checkedRadio.setChecked(false);
		}
		checkedRadio = radio;
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("ChoseAppActivity");
		AnalyticsTracker.onPause(this);
	}
}
