/*
 * Full-screen view of one captured album picture over the blurred wallpaper. onCreate inflates the
 * layout and fills it with the wallpaper background, the current time as text and the bitmap from
 * AlbumBitmapUtils. A touch-down anywhere finishes the activity. Analytics page tracking runs from
 * onResume to onPause.
 */
package com.mm.mmlocker.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.util.AlbumBitmapUtils;
import com.mm.mmlocker.weather.WallpaperBlur;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowAlbumActivity extends Activity {

	private Intent intent;
	private Context context;
	private LinearLayout layout;
	private Bitmap bitmap;
	private TextView timeText;
	private ImageView albumImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView; calling it after the content
		// is set raises an error.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_album_view);

		intent = getIntent();

		setupViews();

	}

	private void setupViews() {
		layout = (LinearLayout) findViewById(R.id.layout);
		WallpaperBlur.applyWallpaperBackground(context, layout, false);

		timeText = (TextView) findViewById(R.id.time_text);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// The time shown is when this screen was created, not when the picture was taken, in the
		// default locale and time zone.
		timeText.setText(sdf.format(new Date()));

		albumImage = (ImageView) findViewById(R.id.album_bitmap);
		// The bitmap comes from a static accessor in AlbumBitmapUtils, not from the launching
		// intent.
		bitmap = AlbumBitmapUtils.getAlbumBitmap();
		albumImage.setImageBitmap(bitmap);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch closes the album view
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.finish();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("ShowAlbumActivity");
		AnalyticsTracker.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("ShowAlbumActivity");
		AnalyticsTracker.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

}
