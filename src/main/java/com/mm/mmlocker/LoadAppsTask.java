/*
 * Builds the activity's list of choosable targets without blocking the UI thread. onPreExecute
 * runs on the UI thread: when chooseMode is 0 it adds four fixed entries to activity.appItems,
 * then resets the task's private list. doInBackground puts one entry for each launcher activity
 * into that private list. onPostExecute then sorts the list, moves the entry whose package matches
 * chosenExtra to the front and marks it selected, appends everything to activity.appItems and
 * refreshes the adapter. The background step writes only to the private list.
 */
package com.mm.mmlocker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 装载可供选择的启动器应用
 */
class LoadAppsTask extends AsyncTask<Integer, Integer, Integer> {
    final ChoseAppActivity activity;

    /**
     * Filled on the background thread and read only in onPostExecute, after doInBackground has
     * returned.
     */
    private   ArrayList apps = new ArrayList();

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Integer doInBackground(Integer... params) {
        return loadLauncherApps(params);
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Integer result) {
        showResults(result);
    }

    /**
     * Instantiates a new load apps task.
     *
     * @param activity the activity
     */
    LoadAppsTask(ChoseAppActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // In mode 0 the list starts with fixed entries of kind 1, 2 and 3 and a kind 0 "NULL"
        // entry, ahead of the launcher apps of kind 4 appended in showResults.
        if (activity.chooseMode == 0) {
            ShortcutItem unlock = new ShortcutItem(1, "LOCK", "LOCK", activity.getString(R.string.description_target_unlock));
            ShortcutItem assist = new ShortcutItem(2, "SEARCH", "SEARCH", activity.getString(R.string.description_target_assist_generic));
            ShortcutItem camera = new ShortcutItem(3, "CAMERA", "CAMERA", activity.getString(R.string.description_target_camera));
            ShortcutItem none= new ShortcutItem(0, "NULL", "NULL", "NULL");
            activity.appItems.add(unlock);
            activity.appItems.add(assist);
            activity.appItems.add(camera);
            activity.appItems.add(none);
        }
        apps.clear();
    }

    /**
     * Show results.
     *
     * @param result the result
     */
    protected void showResults(Integer result) {
        // showResults is called only from onPostExecute, so it runs on the UI thread and may touch
        // the activity's views and adapter.
        super.onPostExecute(result);

        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        if (apps.size() > 0) {
            // Collections.sort requires ShortcutItem to be Comparable; the order comes from its
            // compareTo.
            Collections.sort(apps);
        }

        // chosenExtra holds a package name. The loop does not stop at the first match, so when
        // several launcher activities share that package, the last one in sorted order is chosen.
        if(activity.chosenExtra != null && !activity.chosenExtra.isEmpty()){

            for (ShortcutItem app : (ArrayList<ShortcutItem>) apps) {
                String packageName = app.packageName;

                if(activity.chosenExtra.equals(packageName)){
                    activity.pendingItem = app;
                }
            }

            // The chosen app is marked selected and moved to index 0 of the app list, so it is
            // drawn checked in the first app row, after the fixed entries in mode 0.
            if(activity.pendingItem != null){
                activity.pendingItem.selected = true;
                apps.remove(activity.pendingItem);
                apps.add(0, activity.pendingItem);
            }
        }

        // Appending keeps any fixed entries added in onPreExecute above the apps.
        activity.appItems.addAll(apps);

        activity.adapter.notifyDataSetChanged();

        // isReady is set only after the list and the adapter have been updated.
        activity.isReady = true;
    }
    /**
     * Load launcher apps.
     *
     * @param params the params
     *
     * @return the integer
     */
    protected Integer loadLauncherApps(Integer... params) {

        // A MAIN intent with the LAUNCHER category matches the activities listed in the home
        // screen's app drawer.
        final Intent launcher = new Intent(Intent.ACTION_MAIN, null);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pm = null;
        List launchers = null;

        // Any failure while querying the package manager leaves launchers null, which gives an
        // empty app list instead of a crash.
        try {
            pm = activity.getPackageManager();
            launchers = pm.queryIntentActivities(launcher, 0);
        } catch (Exception e) {
            launchers = null;
        }

        if ((pm != null) && (launchers != null)) {
            final int n = launchers.size();
            for (int i = 0; i < n; i++) {
                publishProgress(i);
                final ResolveInfo info = (ResolveInfo) launchers.get(i);
                String packageName = info.activityInfo.packageName;
                String clsName = info.activityInfo.name;
                String appNme = info.activityInfo.loadLabel(pm).toString();
                // Kind 4 marks a launcher app; each entry keeps the package, the activity class
                // name and the visible label.
                ShortcutItem app = new ShortcutItem(4, packageName, clsName, appNme);
                apps.add(app);
            }
        }

        // The result is always 0, and showResults does not use it for anything but the base call.
        return 0;
    }
}
