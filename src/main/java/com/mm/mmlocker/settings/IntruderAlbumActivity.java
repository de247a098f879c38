/*
 * Shows the saved photo files in a grid of cropped thumbnails. The list is re-read on every
 * resume. A tap decodes the chosen file at screen size and hands the bitmap over through
 * AlbumBitmapUtils before ShowAlbumActivity opens.
 */
package com.mm.mmlocker.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.util.AlbumBitmapUtils;

import java.io.File;

/**
 * The intruder photos ShowCameraActivity saved, newest first. A tap shows the photo full size in
 * ShowAlbumActivity.
 */
public class IntruderAlbumActivity extends Activity implements AdapterView.OnItemClickListener {
	private File[] photos;
	private int thumbSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intruder_album_view);
		// Converts 110 dp to pixels; at a density of 2.0 this gives 220 px.
		thumbSize = (int) (getResources().getDisplayMetrics().density * 110);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-listing on every resume makes photos added or deleted while this screen was away show
		// up.
		photos = AlbumBitmapUtils.listPhotos();
		findViewById(R.id.album_empty).setVisibility(photos.length == 0 ? View.VISIBLE : View.GONE);
		GridView grid = (GridView) findViewById(R.id.album_grid);
		grid.setAdapter(new PhotoAdapter());
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Decodes at the longer screen side so the photo fills the screen in either orientation; a
		// 1080x1920 screen gives 1920.
		int size = Math.max(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		// The bitmap travels through AlbumBitmapUtils' static holder rather than through the
		// intent.
		AlbumBitmapUtils.setAlbumBitmap(AlbumBitmapUtils.decode(photos[position], size));
		startActivity(new Intent(this, ShowAlbumActivity.class));
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photos.length;
		}

		@Override
		public Object getItem(int position) {
			return photos[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = new ImageView(IntruderAlbumActivity.this);
				// Each cell fills its column's width at a fixed thumbSize height, and CENTER_CROP
				// trims the photo to fit.
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbSize));
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Every getView decodes the file again on the main thread at thumbnail size.
			view.setImageBitmap(AlbumBitmapUtils.decode(photos[position], thumbSize));
			return view;
		}
	}
}
