/*
 * Handles the two choices of a wallpaper dialog: item 0 launches a camera capture that writes to
 * the activity's custom pattern URI, and item 1 launches an image picker. Results return to the
 * activity's onActivityResult with request codes 4 and 6 respectively; any other index does
 * nothing.
 */
package com.mm.mmlocker;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

class WallpaperDialogListener implements DialogInterface.OnClickListener {
	final ChoosePatternActivity activity;

	WallpaperDialogListener(ChoosePatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent takepictureintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			takepictureintent.putExtra(MediaStore.EXTRA_OUTPUT,
					this.activity.getCustomPatternUri());
			// Grants the capturing app read and write access to the output URI.
			takepictureintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					| Intent.FLAG_GRANT_READ_URI_PERMISSION);
			activity.startActivityForResult(takepictureintent, 4);
			break;
		case 1:
			Intent i = new Intent();
			i.setType("image/*");
			// Before KitKat it asks for openable content; from KitKat on it picks from the
			// external images collection.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				i.setAction(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
			} else {
				i.setAction(Intent.ACTION_PICK);
				i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}

			try {
				activity.startActivityForResult(Intent.createChooser(i,
						activity
								.getString(R.string.dialog_wallpaper_select_title)),
						6);
			} catch (ActivityNotFoundException ex) {
				// If starting the chooser throws ActivityNotFoundException, retries with
				// GET_CONTENT, keeping the image type and any data URI already set.
				i.setAction(Intent.ACTION_GET_CONTENT);
				activity.startActivityForResult(Intent.createChooser(i,
						activity
								.getString(R.string.dialog_wallpaper_select_title)),
						6);
			}
			break;
		}
	}
}
