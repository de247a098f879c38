/*
 * Handles the three options of the wallpaper source dialog. Option 0 opens the built-in
 * WallpaperChooser for a result (request code 3), and option 2 opens an image picker for a result
 * (request code 1), so the activity's result handling applies those picks. Option 1 applies the
 * launcher's wallpaper at once: it sets flags in the default preferences and in the multi-process
 * wallpaper_perfs file and updates the static wallpaperChoice. All paths end by dismissing the
 * dialog.
 */
package com.mm.mmlocker.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.wallpaper.WallpaperChooser;

class WallpaperOptionsClickListener implements DialogInterface.OnClickListener {
	final MlockerMainSettingActivity activity;

	WallpaperOptionsClickListener(MlockerMainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

        // MODE_MULTI_PROCESS makes the file reload for readers in other processes; this editor is
        // committed only in option 1.
        SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences(
                "wallpaper_perfs",
                Context.MODE_MULTI_PROCESS).edit();

        switch (which) {
            case 0: {

                Intent intent = new Intent();
                intent.setClass(activity, WallpaperChooser.class);
                activity.startActivityForResult(intent, 3);

                AnalyticsTracker.onEvent(activity, "click_use_android_m_wallpaper");

                break;

            }

            case 1: {
                PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                        .edit().putBoolean("sys_wallpaper", true).commit();
                editor.putInt("key_wallpaper_action", 0);
                editor.commit();

                // The success event is sent right away because this option needs no further
                // screen.
                AnalyticsTracker.onEvent(activity, "change_wallpaper_success");
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(
                        "is_enable_setting_wallpaper", true).commit();
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(
                        "use_desk_wallpaper", true).commit();

                AnalyticsTracker.onEvent(activity, "click_use_launcher_wallpaper");

                MlockerMainSettingActivity.wallpaperChoice = 1;

                break;

            }

            case 2: {

                Intent chooser;
                Intent toChoose = new Intent();
                toChoose.setType("image/*");
                // Below KitKat (API 19) an openable GET_CONTENT request is used; from KitKat on, a
                // PICK over the external images collection.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    toChoose.setAction(Intent.ACTION_GET_CONTENT);
                    toChoose.addCategory(Intent.CATEGORY_OPENABLE);
                } else {
                    toChoose.setAction(Intent.ACTION_PICK);
                    toChoose.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }

                // If no activity can handle the chooser, the request is sent again as GET_CONTENT,
                // keeping the same type; below KitKat the action was already GET_CONTENT, so the
                // retry repeats the same request.
                try {
                    chooser = Intent.createChooser(
                            toChoose,
                            activity.getString(R.string.dialog_wallpaper_select_title));

                    activity.startActivityForResult(chooser, 1);
                } catch(ActivityNotFoundException e) {
                    // Fall back to a plain content picker
                    toChoose.setAction(Intent.ACTION_GET_CONTENT);
                    chooser = Intent.createChooser(
                            toChoose,
                            activity.getString(R.string.dialog_wallpaper_select_title));
                    activity.startActivityForResult(chooser, 1);
                }
                AnalyticsTracker.onEvent(activity, "click_use_gallery_wallpaper");

                break;

            }

        }
        // Dismissing after the switch closes the dialog for any value of which, including values
        // outside 0 to 2.
        dialog.dismiss();
    }

}
