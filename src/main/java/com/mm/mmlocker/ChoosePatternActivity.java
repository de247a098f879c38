/*
 * Lets the user pick which kind of lock protects the device and records the choice in the default
 * shared preferences. Option four applies at once. The pattern and PIN options open a setup screen
 * and apply only when that screen's result arrives in onActivityResult. The custom option runs a
 * chain of results: an image from request 4 or 6 is cropped (request 5), cut into a circle and
 * stored, then pattern setup runs as request 7. Each applied choice sets one "isLock_*" flag true
 * and clears the others, and onResume reads those same flags back to place the check mark. After a
 * pattern, PIN or custom choice is applied, the process is ended.
 */
package com.mm.mmlocker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.keyguard.KeyguardAbsKeyInputView;
import com.mm.mmlocker.keyguard.KeyguardApplication;
import com.mm.mmlocker.keyguard.KeyguardPatternView;
import com.mm.mmlocker.settings.ChooseLockPattern;
import com.mm.mmlocker.util.LockPinView;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.weather.WallpaperBlur;

import java.io.FileOutputStream;

/**
 * Lock-type chooser screen; it handles its own clicks and the results of every screen it starts.
 */
public class ChoosePatternActivity extends Activity implements View.OnClickListener{
	private LinearLayout rootLayout;
	private LinearLayout backUpLayout; //返回
	/**
	 * Tapping one of these option images starts that choice; the patternXCheck image with the same
	 * number marks the current choice.
	 */
	private ImageView patternOneView;
	private ImageView patternThreeView;//数字密码
	private ImageView patternFourView;
	private ImageView patternFiveView; //自定义密码
	
	/**
	 * Check marks for the four options; the code that shows one hides the other three.
	 */
	private ImageView patternOneCheck;
	private ImageView patternThreeCheck;
	private ImageView patternFourCheck;
	private ImageView patternFiveCheck;
	private ActivityManager activityManager;
	/**
	 * Circular image built for the custom option in request 5; it is kept until onDestroy recycles
	 * it.
	 */
	private Bitmap customBitmap;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that everything after it can use mContext.
		mContext = ChoosePatternActivity.this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_pattern_view);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activityManager = (ActivityManager) mContext.getSystemService(
                Context.ACTIVITY_SERVICE); 
		initViews();
		setClickListeners();
	}
	private void setClickListeners() {
		backUpLayout.setOnClickListener(this);
		patternOneView.setOnClickListener(this);
		patternThreeView.setOnClickListener(this);
		patternFourView.setOnClickListener(this);
		patternFiveView.setOnClickListener(this);
	}
	private void initViews() {
		rootLayout=(LinearLayout) this.findViewById(R.id.choose_pattern_view);
		// The root layout gets the wallpaper background; the false argument is passed through as
		// given.
		WallpaperBlur.applyWallpaperBackground(mContext,rootLayout,false);
		backUpLayout=(LinearLayout)findViewById(R.id.back_up);
		patternOneView=(ImageView)findViewById(R.id.pattern_one);
		patternThreeView=(ImageView) findViewById(R.id.pattern_three);
		patternFourView=(ImageView)findViewById(R.id.pattern_four);
		patternFiveView=(ImageView)findViewById(R.id.pattern_five);
		patternOneCheck=(ImageView)findViewById(R.id.is_pattern_one);
		patternThreeCheck=(ImageView)findViewById(R.id.is_pattern_three);
		patternFourCheck=(ImageView)findViewById(R.id.is_pattern_four);
		patternFiveCheck=(ImageView)findViewById(R.id.is_pattern_five);
	}
	/**
	 * Routes taps: the back row closes the screen, option four applies at once, and the other
	 * options start a screen or open a dialog whose results come back to onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_up:
				finish();
				break;
			// The flags mark this run of ChooseLockPattern as the plain pattern rather than the
			// custom one; request 5 sets the same two flags the other way round.
			case R.id.pattern_one:
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("ischoose_pattern_one", true).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("ischoose_pattern_three", false).commit();
				Intent intent=new Intent(mContext,ChooseLockPattern.class);
				startActivityForResult(intent,1);
				break;
			case R.id.pattern_three:
				Intent pinIntent=new Intent(mContext,LockPinView.class);
				startActivityForResult(pinIntent,3);
				break;
			// Option four starts no setup screen: the check mark and preferences change right away
			// and the process keeps running.
			case R.id.pattern_four:
				patternFourCheck.setVisibility(View.VISIBLE);
				patternOneCheck.setVisibility(View.GONE);
				patternThreeCheck.setVisibility(View.GONE);
				patternFiveCheck.setVisibility(View.GONE);
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_four", true).commit();
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_one", false).commit();
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_two", false).commit();
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pin", false).commit();
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_five", false).commit();
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("is_default_custom_lock_pattern", false).commit();
                // Lock mode 0 is used only by this option; the PIN uses 1, and the pattern and
                // custom options use 2.
                LockPrefs.setLockMode(this, 0);
                // Both keyguard views are reset, so no state from the previous lock type remains
                // once the lock is switched.
                KeyguardPatternView.resetLockState();
                KeyguardAbsKeyInputView.resetLockState();
				break;
			// A two-item dialog (take photo, album); WallpaperDialogListener receives the tapped
			// item along with this activity.
			case R.id.pattern_five:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setTitle(getResources().getString(R.string.custom_lock_pattern_dialog_title));
	            builder.setItems(new String[]{getResources().getString(R.string.custom_lock_pattern_take_photo),
	                    getResources().getString(R.string.custom_lock_pattern_album)}, new WallpaperDialogListener(this));
	            builder.create().show();
				break;
			default:
				break;
		}
	}
	/**
	 * The same file receives the cropped circle image in request 5. It is also the fallback source
	 * when request 4 returns no image URI.
	 */
	public Uri getCustomPatternUri() {
		// A content URI: the camera and crop apps can't open a file URI of this app's own files.
		return PatternPhotoProvider.URI;
	}

	/**
	 * Called with the request code of the screen that finished: 1 pattern, 3 PIN, 4 and 6 image
	 * sources, 5 crop, 7 custom pattern.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The pattern was set successfully: mark option one, clear every other lock flag, and
		// store lock mode 2.
		case 1:
			if (resultCode == RESULT_OK) {
				patternOneCheck.setVisibility(View.VISIBLE);
				patternThreeCheck.setVisibility(View.GONE);
				patternFourCheck.setVisibility(View.GONE);
				patternFiveCheck.setVisibility(View.GONE);
				// commit() writes to disk before it returns, so every flag is saved before
				// killProcess below ends the process.
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_one", true).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_two", false).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pin", false).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_four", false).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_five", false).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("is_default_custom_lock_pattern", false).commit();
				LockPrefs.setLockMode(this, 2);
				// Analytics is told the process is ending, then the process ends at once; no code
				// after these two lines runs in this branch.
				AnalyticsTracker.onKillProcess(mContext);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			break;
		// Same as request 1, except that isLock_pattern_two is the flag set, and every check mark
		// is hidden.
		case 2:
			if (resultCode == RESULT_OK) {
				patternOneCheck.setVisibility(View. GONE);
				patternThreeCheck.setVisibility(View.GONE);
				patternFourCheck.setVisibility(View.GONE);
				patternFiveCheck.setVisibility(View.GONE);
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_two", true).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_one", false).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pin", false).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_four", false).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_five", false).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("is_default_custom_lock_pattern", false).commit();
	            LockPrefs.setLockMode(this, 2); 
	            AnalyticsTracker.onKillProcess(mContext);
                android.os.Process.killProcess(android.os.Process.myPid());
			}
			break;
		// The PIN screen's result counts as a chosen PIN when it comes back as RESULT_CANCELED and
		// leads to lock mode 1. A result code of 1 only hides the PIN check mark.
		case 3:
			if (resultCode == RESULT_CANCELED) {
				patternThreeCheck.setVisibility(View.VISIBLE);
				patternOneCheck.setVisibility(View.GONE);
				patternFourCheck.setVisibility(View.GONE);
				patternFiveCheck.setVisibility(View.GONE);
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pin", true).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_one", false).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_two", false).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_four", false).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_five", false).commit();
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("is_default_custom_lock_pattern", false).commit();
				LockPrefs.setLockMode(this, 1);
				AnalyticsTracker.onKillProcess(mContext);
                android.os.Process.killProcess(android.os.Process.myPid());
				}else if(resultCode == 1){
					patternThreeCheck.setVisibility(View.GONE);
				}
			break;
		case 4:
			// A cancelled pick or photo starts no crop. A null intent, or one without a URI (the
			// camera wrote to the output URI), falls back to the custom pattern file as the image to crop.
			if (resultCode != RESULT_OK) {
				break;
			}
			// Example: a gallery result carries its own URI, which is cropped. A camera result
			// with no data crops the provider URI that the camera wrote to.
			Uri imageUri = null;
			if (data != null && data.getData() != null) {
				imageUri = data.getData();
			} else {
				imageUri = getCustomPatternUri();
			}
			// Crop to a 300×300 square; the crop result arrives as request 5.
			startCropIntent(imageUri, 300, 300, 5);
			break;
		// Cropped image arrives: load it, cut it into a circle, save it, then start pattern setup
		// for the custom option.
		case 5:
		 	Bitmap bitmap = null;
		 	if (resultCode == RESULT_OK) {
		 		// The URI is tried first as a file path; when that decodes nothing, the bitmap in
		 		// the "data" extra is used, which exists because startCropIntent asks for
		 		// return-data.
		 		Uri uri = data.getData();
		 		if (uri != null) {
		 			bitmap = BitmapFactory.decodeFile(uri.getPath());
		 		}
		 		if (bitmap == null) {
		 			Bundle extra = data.getExtras();
		 			if (extra != null) {
		 				bitmap = (Bitmap) extra.get("data");
		 			}
		 		}
                // The dimension is used as the radius, so the saved image is twice this size on
                // each side.
                int size = getResources().getDimensionPixelSize(R.dimen.custom_lock_pattern_radiu);
		        // When no bitmap was found, customBitmap keeps any earlier value, so a circle from
		        // an earlier crop would still be saved.
		        if (bitmap != null) customBitmap = toCircleBitmap(bitmap, size);
                if (customBitmap != null) {
                    try {
                            // The circle overwrites the custom pattern file. A write error is only
                            // logged, and the flow goes on to pattern setup.
                            FileOutputStream fos = new FileOutputStream(KeyguardApplication.getCustomPatternFile());
                            // PNG keeps the transparent corners around the circle.
                            customBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                    // Opposite of the option-one click: these flags mark the coming
                    // ChooseLockPattern run as the custom pattern.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ischoose_pattern_three", true).commit();
    				PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("ischoose_pattern_one", false).commit();
    				Intent intentCamera=new Intent(mContext,ChooseLockPattern.class);
    				startActivityForResult(intentCamera,7);
                }
		 	}
			break;
		// Request 6 sends any returned URI straight to the crop. A null intent returns before the
		// super call at the end.
		case 6:
			if (data != null) {
				Uri uri = data.getData();
				startCropIntent(uri, 300, 300, 5);
			} else {
				return;
			}
			break;

	    // Custom pattern set successfully: mark option five, clear the other flags, store lock
	    // mode 2 and end the process, as in request 1.
	    case 7 :
                if (resultCode == RESULT_OK) {
                    patternFiveCheck.setVisibility(View.VISIBLE);
                    patternOneCheck.setVisibility(View.GONE);
                    patternThreeCheck.setVisibility(View.GONE);
                    patternFourCheck.setVisibility(View.GONE);
                    PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_five", true).commit();
                    PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pin", false).commit();
	                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_one", false).commit();
	                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_two", false).commit();
	                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLock_pattern_four", false).commit();
	                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("is_default_custom_lock_pattern", false).commit();
                    LockPrefs.setLockMode(this, 2); 
                    AnalyticsTracker.onKillProcess(mContext);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
		default:
			break;
		}
		// Reached for every request, except the null-intent return in request 6 and the branches
		// that end the process.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Starts the platform crop action on uri, with a 1:1 aspect ratio and an output of x by y
	 * pixels. The result is delivered to onActivityResult under the code result.
	 */
	public void startCropIntent(Uri uri, int x, int y, int result) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);     
		intent.putExtra("outputX", x);   
		intent.putExtra("outputY", y);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// Asks the crop screen to put the bitmap in the "data" extra; request 5 uses that extra
		// when the returned URI cannot be decoded.
		intent.putExtra("return-data", true);
		// Lets the crop app read the content URI, such as the one from getCustomPatternUri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivityForResult(intent, result);
	}

	/**
	 * Crops the centre square of source, scales it to 2×radius pixels and keeps only a circle,
	 * leaving transparent corners. Example: a 400×600 source with radius 100 is cut to the 400×400
	 * square starting at y=100, scaled to 200×200, then masked by a circle of radius 100 centred
	 * at (100,100).
	 */
	public Bitmap toCircleBitmap(Bitmap source, int radius) {
		int diameter = radius * 2;
		int width = source.getWidth();
		int height = source.getHeight();
		// The longer side is trimmed by half the difference at each end, so the square is taken
		// from the middle.
		if (height > width) {
			source = Bitmap.createBitmap(source, 0, (height - width) / 2, width, width);
		} else if (height < width) {
			source = Bitmap.createBitmap(source, (width - height) / 2, 0, height, height);
		}
		// Scaling is skipped when the square already has the target diameter.
		if (source.getWidth() != diameter || source.getHeight() != diameter) {
			source = Bitmap.createScaledBitmap(source, diameter, diameter, true);
		}
		
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// Start from a fully transparent canvas, so only pixels inside the circle become opaque.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(source.getWidth() / 2, source.getHeight() / 2, source.getWidth() / 2, paint);
		// SRC_IN keeps bitmap pixels only where the circle was already drawn; everything outside
		// it stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);
		return output;	
	}
	/**
	 * Places the check mark from the stored flags. The first true flag in the order one, two, PIN,
	 * four, five wins.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("ChoosePatternActivity");
		AnalyticsTracker.onResume(this);
		// The isLock_pattern_two branch hides every check mark.
		if(PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isLock_pattern_one" ,false)){         
            patternOneCheck.setVisibility(View.VISIBLE);       
            patternThreeCheck.setVisibility(View.GONE);
            patternFourCheck.setVisibility(View.GONE);
            patternFiveCheck.setVisibility(View.GONE);
        }else if(PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isLock_pattern_two" ,false)){
            patternOneCheck.setVisibility(View.GONE);  
            patternThreeCheck.setVisibility(View.GONE);
            patternFourCheck.setVisibility(View.GONE);
            patternFiveCheck.setVisibility(View.GONE);
        }else if(PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isLock_pin" ,false)){
            patternThreeCheck.setVisibility(View.VISIBLE);
            patternOneCheck.setVisibility(View.GONE);
            patternFourCheck.setVisibility(View.GONE);
            patternFiveCheck.setVisibility(View.GONE);
        }else if(PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isLock_pattern_four" ,true)){
            patternFourCheck.setVisibility(View.VISIBLE);
            patternOneCheck.setVisibility(View.GONE);
            patternThreeCheck.setVisibility(View.GONE);
            patternFiveCheck.setVisibility(View.GONE);
        }else if(PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("isLock_pattern_five" ,true)){
        	patternFiveCheck.setVisibility(View.VISIBLE);
            patternOneCheck.setVisibility(View.GONE);
            patternThreeCheck.setVisibility(View.GONE);
            patternFourCheck.setVisibility(View.GONE);
        }
	}
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("ChoosePatternActivity");
		AnalyticsTracker.onPause(this);
	}
	/**
	 * Recycles the circle image; a new one is built only by a later request 5.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(customBitmap != null){
			customBitmap.recycle();
			customBitmap = null;
		}
	}
}
