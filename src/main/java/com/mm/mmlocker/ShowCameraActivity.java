/*
 * Displays the stored photo for the current lock mode: the pattern photo file for mode 2, the PIN
 * photo file for mode 1. The photo is turned upright using its EXIF orientation and shown beside
 * the current time. Save writes the displayed bitmap as a JPEG into the intruder_album folder on
 * external storage. When the screen is destroyed, both source photo files are deleted, so only
 * saved copies remain. For any other lock mode, no image is loaded and only the time is shown.
 */
package com.mm.mmlocker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.keyguard.KeyguardApplication;
import com.mm.mmlocker.util.LockPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowCameraActivity extends Activity implements View.OnClickListener {
	/** 保存、取消 */
	private Button saveButton,cancelButton;
	/** 图片、退出 */
	private ImageView cameraImage,exitView;
	/** 时间 */
	private TextView timeText;
	/**
	 * Source photos for lock modes 2 and 1, and the album file written by the last save.
	 */
	private File photoFile,altPhotoFile,savedFile;
	private Bitmap pictureBitmap;
	private Context context;

	/**
	 * Degrees from getExifRotation; stays 0 when there is no source file.
	 */
	private int rotation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context=ShowCameraActivity.this;
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_camera_activity);
		loadPicture();
		bindListeners();
	}

	/** 监听 */
	private void bindListeners() {
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		exitView.setOnClickListener(this);
	}

	/** 初始化图片 */
	private void loadPicture() {
		cameraImage=(ImageView)findViewById(R.id.camera_pic);
		timeText=(TextView)findViewById(R.id.time_text);
		exitView=(ImageView)findViewById(R.id.exit_view);
		saveButton=(Button)findViewById(R.id.save);
		cancelButton=(Button)findViewById(R.id.cancel);
		//获取图片显示
		if(LockPrefs.getLockMode(context) == 2){
			photoFile=KeyguardApplication.getPatternPhotoFile();
			if(photoFile != null){
				rotation = getExifRotation(photoFile.getAbsolutePath());
			}
			// A file that is missing or cannot be decoded gives a null bitmap, which leads to the
			// permission toast instead of an image.
			Bitmap bitmap = BitmapFactory.decodeFile(photoFile.toString());
			if(bitmap != null){
				pictureBitmap = rotateBitmap(rotation,bitmap);
				if(pictureBitmap != null){
					// The rotated bitmap is also added to the list returned by
					// KeyguardApplication.getBitmaps().
					KeyguardApplication.getBitmaps().add(pictureBitmap);
					cameraImage.setImageBitmap(pictureBitmap);
				}else{
					cameraImage.setBackgroundColor(Color.BLACK);
					Toast.makeText(context,getResources().getString(R.string.need_open_camera_permission),Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(context,getResources().getString(R.string.need_open_camera_permission),Toast.LENGTH_LONG).show();
			}	
		}else if(LockPrefs.getLockMode(context) == 1){
			altPhotoFile=KeyguardApplication.getPinPhotoFile();
			if(altPhotoFile != null){
				rotation = getExifRotation(altPhotoFile.getAbsolutePath());
			}
			Bitmap bitmap = BitmapFactory.decodeFile(altPhotoFile.toString());
			if(bitmap != null){
				pictureBitmap = rotateBitmap(rotation,bitmap);
				if(pictureBitmap != null){
					KeyguardApplication.getBitmaps().add(pictureBitmap);
					cameraImage.setImageBitmap(pictureBitmap);
				}else{
					cameraImage.setBackgroundColor(Color.BLACK);
					Toast.makeText(context,getResources().getString(R.string.need_open_camera_permission),Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(context,getResources().getString(R.string.need_open_camera_permission),Toast.LENGTH_LONG).show();
			}
		}
		// The time of opening this screen, for example 2 PM shows as "HH" 14; the photo's own
		// capture time is not read.
		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy/MM/dd HH:mm:ss");       
		String   dateString   = formatter.format(new Date());
		timeText.setText(dateString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save:
				// Both success toasts need a bitmap and a successful write; a missing image leads
				// to the failure toast.
				if(pictureBitmap != null && saveToAlbum(pictureBitmap)){
					Toast.makeText(context, getResources().getString(R.string.save_picture_success), Toast.LENGTH_SHORT).show();
					// Shown only once the photo was written.
					Toast.makeText(context, "Images stored in the "+savedFile.toString(),Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(context, getResources().getString(R.string.save_picture_failed), Toast.LENGTH_LONG).show();
                }
				break;
			case R.id.cancel:
				finish();
				break;
			case R.id.exit_view:
				finish();
				break;
			default:
				break;
		}
	}
	/** 保存相册; false when the photo could not be written. */
	public boolean saveToAlbum(Bitmap bitmap){
		// The folder is created on first use under the external storage root.
		File bitmapPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/KMMLocker/intruder_album");
		if (!bitmapPath.exists()) {
			bitmapPath.mkdirs();
		}
		// The current time in milliseconds is used as the name, so two saves in the same
		// millisecond would write to the same file.
		savedFile =new File(bitmapPath+"/"+System.currentTimeMillis()+".jpg");
		try (FileOutputStream fos = new FileOutputStream(savedFile)) {
			// The result of compress() is returned. A failure to open or write the file is logged
			// and reported as false.
			boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			return written;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	/** 按角度旋转Bitmap，返回新的位图 */
	public Bitmap rotateBitmap(int degrees, Bitmap s) {
	    // Builds a new bitmap rotated by degrees. For example, a 640×480 image turned 90 degrees
	    // becomes 480×640.
	    Matrix matrix = new Matrix();
	    matrix.postRotate(degrees);
	    s = Bitmap.createBitmap(s, 0, 0, s.getWidth(), s.getHeight(), matrix, true);
	    return s;
	}
    /** 利用ExifInterface来获得图片的旋转角度 */
    public int getExifRotation(String sourcePath) {
        // 0 is also the result for a read error or for any orientation value that is not one of
        // the four listed.
        int exifRotation = 0;
        try {
            ExifInterface exif = new ExifInterface(sourcePath);
            // A photo with no orientation tag reads as ORIENTATION_NORMAL, which gives 0.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only plain rotations are mapped; mirrored orientations fall through and leave 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_NORMAL:
                    exifRotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exifRotation;
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart("ShowCameraActivity");
		AnalyticsTracker.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd("ShowCameraActivity");
		AnalyticsTracker.onPause(this);
	}
    /**
     * Both source photos are deleted whether or not the user saved a copy.
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
		if(photoFile!=null){
			photoFile.delete();
		}
		if(altPhotoFile!=null){
			altPhotoFile.delete();
		}
	}
}
