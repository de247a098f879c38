/*
 * Handles the choice made in a two-item image-source dialog. Item 0 starts a camera capture that
 * writes into the activity's image Uri, with request code 1. Item 1 starts an image picker through
 * a chooser, with request code 2. The activity's result handling tells the two apart by these
 * codes. Both paths then dismiss the activity's dialog, while any other index leaves it open.
 */
package com.mm.mmlocker.theme;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import com.mm.mmlocker.R;

class ChooseThemeFiveImageSourceListener implements DialogInterface.OnClickListener {
    final ChooseThemeFiveActivity activity;

    ChooseThemeFiveImageSourceListener(ChooseThemeFiveActivity chooseThemeFiveActivity) {
        activity = chooseThemeFiveActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent;
        switch (which) {
            // take a picture with the camera
            case 0:
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The "output" extra asks the camera app to store the full image at this Uri, and
                // the grant flags let that app write to and read from it.
                intent.putExtra("output", activity.getImageUri());
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                this.activity.startActivityForResult(intent, 1);
                activity.dialog.dismiss();
                return;
            // pick an existing image
            case 1:
                intent = new Intent();
                intent.setType("image/*");
                // Before KitKat the picker asks for openable content through GET_CONTENT; from
                // KitKat on it uses PICK over the external image collection.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                } else {
                    intent.setAction("android.intent.action.PICK");
                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                try {
                    this.activity.startActivityForResult(Intent.createChooser(intent, this.activity.getString(R.string.dialog_wallpaper_select_title)), 2);
                } catch (ActivityNotFoundException e) {
                    intent.setAction("android.intent.action.GET_CONTENT");
                    this.activity.startActivityForResult(Intent.createChooser(intent, this.activity.getString(R.string.dialog_wallpaper_select_title)), 2);
                }
                activity.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
