/*
 * Lets the user preview theme five, give it a round photo logo and apply it as the active theme. A
 * tap on the logo, or any resume before a logo has been saved, opens a chooser dialog. The picked
 * image then goes through the crop activity and comes back to onActivityResult. There
 * toCircleBitmap cuts it to a circle, and the result is written as PNG to the user image file and
 * shown in the logo view. The shared preference custom_user_image_success records that a logo was
 * saved, and both ways of leaving clear it. Applying writes the theme flags, sets a result code
 * and plays a fade on the button.
 */
package com.mm.mmlocker.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.PatternPhotoProvider;
import com.mm.mmlocker.R;
import com.mm.mmlocker.keyguard.KeyguardApplication;

import java.io.FileOutputStream;

public class ChooseThemeFiveActivity extends Activity implements View.OnClickListener  {

	private LinearLayout backLayout;
    private Button settingButton;
    private AlphaAnimation fadeAnimation;
    /**
     * Set in onCreate to the newest activity and set back to null in onDestroy.
     */
    private static ChooseThemeFiveActivity instance;
    private ImageView userLogoView, backgroundView;
    /**
     * Request codes matched in onActivityResult; startCrop is called with image_finish_flag, so
     * each crop answer comes back under that code.
     */
    private final int camera_flag = 1, album_flag = 2,
            image_finish_flag = 3;
    /**
     * The latest circular logo built in onActivityResult; it is what gets saved to the user image
     * file and shown in the logo view.
     */
    private Bitmap userBitmap;
    private AlertDialog.Builder dialogBuilder;
    /**
     * The chooser last created by showChooseDialog; onResume reads it so that a second chooser is
     * not stacked on one still showing.
     */
    Dialog dialog;
    Context context;

    static com.mm.mmlocker.billing.OnIabPurchaseFinishedListener purchaseListener = new PrimePurchaseListener();
    com.mm.mmlocker.billing.BillingListener billingListener = new FiveThemeInventoryListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws because
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;
        context = this;
        setContentView(R.layout.choose_theme_five_view);
        // Fades the apply button from full opacity to 0.2 over 1000 ms; fillAfter keeps it dimmed
        // after the animation ends.
        fadeAnimation = new AlphaAnimation(1, (float) 0.2);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setFillAfter(true);
        initViews();
        setListeners();
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
	
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.back_up);
        settingButton = (Button) findViewById(R.id.setting_theme_five);
        userLogoView = (ImageView) findViewById(R.id.custom_user_logo);
        backgroundView = (ImageView)findViewById(R.id.theme_five_bg);
        // recycleBackground later reads this background back and casts it to BitmapDrawable, so
        // this resource must be a bitmap drawable.
        backgroundView.setBackground(getResources().getDrawable(R.drawable.theme_five_bg));
    }

    private void setListeners() {
        backLayout.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        userLogoView.setOnClickListener(this);	
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// The chooser dialog reopens on every resume until a logo has been saved, unless it is
		// still showing. Leaving this screen clears the flag, so the next visit asks again.
		boolean isSuccess = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("custom_user_image_success", false);
		if (isSuccess) {
			if (dialog != null) {
				dialog.dismiss();
			}
		} else if (dialog == null || !dialog.isShowing()) {
			showChooseDialog();
		}
		// These page start and resume calls are paired with the page end and pause calls in
		// onPause.
		AnalyticsTracker.onPageStart("ChooseThemeFiveActivity");
		AnalyticsTracker.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("ChooseThemeFiveActivity");
		AnalyticsTracker.onPause(this);
	}
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Clears the photo flag so that the next visit prompts for a photo again. The applied
            // theme stays as it was.
            case R.id.back_up:
                setResult(19);
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("custom_user_image_success", false).commit();
                recycleBackground();
                finish();
                break;

            case R.id.setting_theme_five:
                // Writes all five theme flags so that only choose_theme_five is true; each commit
                // is synchronous, so the flags are stored before the fade starts.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("choose_theme_five", true).commit();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("choose_theme_one", false).commit();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("choose_theme_two", false).commit();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("choose_theme_three", false).commit();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("choose_theme_four", false).commit();
                // Result 18 is set when theme five is applied; both ways of leaving set 19
                // instead.
                setResult(18);
                settingButton.startAnimation(fadeAnimation);
                fadeAnimation.setAnimationListener(new FiveThemeAnimationListener(this));
                break;           

            case R.id.custom_user_logo:
                showChooseDialog();
                break;
        }
    }
    
	private void showChooseDialog() {
		// Each call builds a new builder and dialog and replaces the dialog field, so only the
		// newest chooser is tracked.
		dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getResources().getString(
                R.string.custom_lock_pattern_dialog_title));
        // Item order fixes the index the listener receives: 0 for taking a photo, 1 for the album.
        dialogBuilder.setItems(new String[] {
                getResources().getString(R.string.custom_lock_pattern_take_photo),
                getResources().getString(R.string.custom_lock_pattern_album) },
                new ChooseThemeFiveImageSourceListener(this));
        dialog = dialogBuilder.create();
        dialog.show();
	}

    public Uri getImageUri() {
        // A content URI: the camera and crop apps can't open a file URI of this app's own files.
        return PatternPhotoProvider.USER_IMAGE_URI;
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// Does the same as the back_up click: result 19, photo flag cleared, background detached,
		// activity finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(19);
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putBoolean("custom_user_image_success", false).commit();
			recycleBackground();
			finish();
		}
		return super.onKeyDown(keyCode, evt);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not hold on to a destroyed activity.
        instance = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        // A cancelled photo starts no crop. A camera answer with no data URI falls back to the
        // file behind getImageUri, where the camera wrote.
        switch (requestCode) {
            case camera_flag:
                if (resultCode == RESULT_OK) {
                    // Either source is cropped to 300 x 300 pixels, and the crop answer returns
                    // under image_finish_flag.
                    startCrop(intent != null && intent.getData() != null ? intent.getData() : getImageUri(), 300, 300, image_finish_flag);
                }
                break;
            case album_flag:
                if (intent != null) {
                    startCrop(intent.getData(), 300, 300, image_finish_flag);
                    break;
                }
                // With no intent, album_flag returns early, and super.onActivityResult is not
                // reached.
                return;
            case image_finish_flag:
                Bitmap bitmap = null;
                if (resultCode == RESULT_OK) {
                    // The cropped image is read in two steps: first as a file at the path of the
                    // returned URI, then from the data extra that return-data asks for.
                    Uri data = intent.getData();
                    if (data != null) {
                        bitmap = BitmapFactory.decodeFile(data.getPath());
                    }
                    if (bitmap == null) {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            bitmap = (Bitmap) extras.get("data");
                        }
                    }
                    if (bitmap != null) {
                        Resources resources = this.getResources();
                        int radius = resources
                                .getDimensionPixelSize(R.dimen.custom_user_logo_radiu);
                        // radius is in pixels, so the logo is 2*radius pixels square.
                        userBitmap = toCircleBitmap(bitmap, radius);
                    }
                    if (userBitmap != null) {
                        // A failed write is only printed; the logo is still shown and the success
                        // flag is still set, so onResume stops reopening the chooser.
                        try {
                            FileOutputStream out = new FileOutputStream(
                                    KeyguardApplication.getUserImageFile());
                            // PNG keeps the transparent corners around the circle in the saved
                            // file. The view below gets the in-memory bitmap.
                            userBitmap.compress(CompressFormat.PNG, 100, out);
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        userLogoView.setImageBitmap(userBitmap);
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putBoolean("custom_user_image_success", true)
								.commit();
                    } else {
                        // No image could be read, so the bundled default logo is shown and the
                        // success flag is left as it was.
                        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.custom_lock_pattern1);
                        if (tempBitmap != null) {
                            userLogoView.setImageBitmap(tempBitmap);
                        }
                    }
                } else {
                    // A cancelled crop also shows the default logo.
                    Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.custom_lock_pattern1);
                    if (tempBitmap != null) {
                        userLogoView.setImageBitmap(tempBitmap);
                    }
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Asks for a 1:1 crop of outputX x outputY pixels, returned as a bitmap in the "data" extra.
     */
    public void startCrop(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        // Grants the crop activity read access to the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, requestCode);
    }

	/**
	 * Center-crops to a square, scales it to 2*radius pixels and keeps only a circle of it.
	 * Example: a 400 x 300 photo with radius 60 is cut at x = (400 - 300) / 2 = 50 to 300 x 300.
	 * It is then scaled to 120 x 120 and masked by a circle of radius 60 centred at (60, 60).
	 * radius must be positive, as a bitmap of zero size can't be created.
	 */
	public Bitmap toCircleBitmap(Bitmap bitmap, int radius) {
		int diameter = radius * 2;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (h > w) {
			bitmap = Bitmap.createBitmap(bitmap, 0, (h - w) / 2, w, w);
		} else if (h < w) {
			bitmap = Bitmap.createBitmap(bitmap, (w - h) / 2, 0, h, h);
		}
		if (bitmap.getWidth() != diameter || bitmap.getHeight() != diameter) {
			bitmap = Bitmap.createScaledBitmap(bitmap, diameter, diameter, true);
		}
		// ARGB_8888 has an alpha channel, so pixels outside the circle stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// Starts from fully transparent pixels; the circle drawn next is the mask.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
				bitmap.getWidth() / 2, paint);
		// SRC_IN keeps the photo only where the circle is opaque, and anti-aliasing softens the
		// circle's edge.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Source and destination are the same rect because the bitmap already has the output's
		// size, so it is drawn 1:1.
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	
	/**
	 * Detaches the theme background before finishing: the view drops the drawable, the drawable
	 * drops its callback to the view, and a garbage collection is requested. The cast throws
	 * ClassCastException if the background is not a BitmapDrawable; a null background skips the
	 * callback step.
	 */
	final void recycleBackground() {
		BitmapDrawable d = (BitmapDrawable) backgroundView.getBackground();
		backgroundView.setBackground(null);
		backgroundView.setBackgroundResource(0);
		if (d != null) {
			d.setCallback(null);
			if (d.getBitmap() != null) {
			}
		}
		System.gc();
	}
}
