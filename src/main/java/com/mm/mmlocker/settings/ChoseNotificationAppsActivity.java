/*
 * Shows the launcher apps in a list with a tick for each, plus an all-apps box that greys the list
 * out. onCreate reads the saved choice and starts LoadTask. LoadTask builds the items off the main
 * thread and fills appItems on the main thread. Done writes the choice and broadcasts; both Done
 * and Cancel close the screen.
 */
package com.mm.mmlocker.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.ShortcutItem;
import com.mm.mmlocker.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Which apps' notifications reach the lock screen: all apps, or the ticked launcher apps (other
 * than this one). Save writes what the capture reads in sp_m_locker: key_choose_all_app, and the
 * ticked packages as ";pkg;pkg" under key_notification_chose_apps. With no list saved yet every
 * app counts as ticked, as the capture takes it.
 */
public class ChoseNotificationAppsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	private ListView listView;
	private CheckBox allAppsBox;
	final ArrayList<ShortcutItem> appItems = new ArrayList<ShortcutItem>();
	private AppsAdapter adapter;
	/**
	 * Null means no list was ever saved, and LoadTask then ticks every app.
	 */
	String chosenApps;
	/**
	 * Done does nothing until LoadTask has filled the list. Otherwise it would save an empty list,
	 * which would untick every app.
	 */
	boolean isReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_notification_apps);
		SharedPreferences prefs = getSharedPreferences("sp_m_locker", Context.MODE_MULTI_PROCESS);
		chosenApps = prefs.getString("key_notification_chose_apps", null);
		listView = (ListView) findViewById(R.id.app_list);
		adapter = new AppsAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		allAppsBox = (CheckBox) findViewById(R.id.choose_all);
		allAppsBox.setOnCheckedChangeListener(this);
		// setChecked fires the listener only when the state actually changes. The direct call on
		// the next line sets the list's state either way.
		allAppsBox.setChecked(prefs.getBoolean("key_choose_all_app", true));
		onCheckedChanged(allAppsBox, allAppsBox.isChecked());
		findViewById(R.id.done).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		// The task starts last, so the list and adapter exist by the time onPostExecute fills
		// them.
		new LoadTask(this).execute();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean allApps) {
		// With all apps chosen the list has no say.
		listView.setEnabled(!allApps);
		listView.setAlpha(allApps ? 0.4f : 1f);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShortcutItem item = appItems.get(position);
		// Flipping the flag only changes the screen; nothing is stored until Done.
		item.selected = !item.selected;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.done) {
			// A press of Done before loading ends neither saves nor closes.
			if (!isReady) {
				return;
			}
			StringBuilder chosen = new StringBuilder();
			for (ShortcutItem item : appItems) {
				if (item.selected) {
					// Each ticked package gets a leading separator. For example, ticking com.a and
					// com.b gives ";com.a;com.b".
					chosen.append(';').append(item.packageName);
				}
			}
			// commit writes synchronously, so the values are stored before the broadcast below
			// goes out.
			getSharedPreferences("sp_m_locker", Context.MODE_MULTI_PROCESS).edit()
					.putBoolean("key_choose_all_app", allAppsBox.isChecked())
					.putString("key_notification_chose_apps", chosen.toString()).commit();
			sendBroadcast(new Intent("key_notification_preferences_listener"));
		}
		// Cancel reaches here directly and writes nothing.
		finish();
	}

	/** Loads the launcher apps off the main thread, ticking the ones in the saved list. */
	static class LoadTask extends AsyncTask<Void, Void, List<ShortcutItem>> {
		final ChoseNotificationAppsActivity activity;

		LoadTask(ChoseNotificationAppsActivity activity) {
			this.activity = activity;
		}

		@Override
		protected List<ShortcutItem> doInBackground(Void... params) {
			PackageManager pm = activity.getPackageManager();
			List<ShortcutItem> apps = new ArrayList<ShortcutItem>();
			// An app with several launcher activities is listed once, under the first activity
			// found.
			List<String> seen = new ArrayList<String>();
			for (Object o : DeviceUtils.getLauncherActivities(activity)) {
				ResolveInfo info = (ResolveInfo) o;
				String pkg = info.activityInfo.packageName;
				// The locker's own notifications are not for its lock screen.
				if (seen.contains(pkg) || pkg.equals(activity.getPackageName())) {
					continue;
				}
				seen.add(pkg);
				ShortcutItem item = new ShortcutItem(4, pkg, info.activityInfo.name,
						info.activityInfo.applicationInfo.loadLabel(pm).toString());
				// The trailing ";" gives the last entry a separator on both sides. For example,
				// ";com.a;com.b" + ";" contains ";com.b;", while "com.ab" finds no match, because
				// ";com.ab;" is not there.
				item.selected = activity.chosenApps == null || (activity.chosenApps + ";").contains(";" + pkg + ";");
				apps.add(item);
			}
			// The items are ordered by ShortcutItem's own comparison.
			Collections.sort(apps);
			return apps;
		}

		@Override
		protected void onPostExecute(List<ShortcutItem> apps) {
			// onPostExecute runs on the main thread, so appItems is only ever changed there.
			activity.appItems.addAll(apps);
			activity.adapter.notifyDataSetChanged();
			activity.isReady = true;
		}
	}

	private class AppsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return appItems.size();
		}

		@Override
		public Object getItem(int position) {
			return appItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ChoseNotificationAppsActivity.this)
						.inflate(R.layout.notification_chose_app_item, parent, false);
			}
			ShortcutItem item = appItems.get(position);
			((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(item.getIcon(ChoseNotificationAppsActivity.this));
			((TextView) convertView.findViewById(R.id.app_name)).setText(item.sortKey);
			((CheckBox) convertView.findViewById(R.id.app_check)).setChecked(item.selected);
			return convertView;
		}
	}
}
