/*
 * Links the unlock views' wrong and right tries to a front-camera photo file. A wrong try whose
 * count equals the saved intruder count takes the photo, and an unlock that finds the file
 * launches ShowCameraActivity. The file is the only state passed between the two steps, so whether
 * it exists decides whether anything is shown.
 */
package com.mm.mmlocker.keyguard;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.mm.mmlocker.ShowCameraActivity;
import com.mm.mmlocker.util.LockPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The intruder selfie of the unlock views: the wrong try that reaches the error count (with the
 * feature on) takes a photo with the front camera into the lock type's photo file, and the next
 * unlock opens ShowCameraActivity, which shows that file and deletes it.
 */
final class IntruderWatch {
    private IntruderWatch() {
    }

    /** tries: the wrong tries in a row, this one included. */
    static void onWrongTry(Context context, int tries, File photo) {
        // The test is equality, not at-least, so only one photo is taken per run of wrong tries.
        // With a count of 3, the third try takes the photo and the fourth and fifth don't.
        if (tries == LockPrefs.getIntruderTry(context)) {
            takePhoto(photo);
        }
    }

    /** Tells the host, then shows a photo taken during this lock. */
    static void onUnlocked(Context context, OnUnlockListener listener, File photo) {
        // The host is told first, whether or not a photo exists.
        if (listener != null) {
            listener.onUnlocked();
        }
        // The viewer opens only when a photo file is there; without one, the unlock ends here.
        if (photo.exists()) {
            Intent show = new Intent(context, ShowCameraActivity.class);
            // NEW_TASK lets a context that is not an activity start the activity.
            show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(show);
        }
    }

    /**
     * Opens the front camera, starts a preview on an offscreen texture (a picture needs one) and
     * writes the JPEG; nothing is taken without a front camera or when it can't be opened (in use,
     * or the camera permission is not granted).
     */
    private static void takePhoto(final File photo) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int front = -1;
        // The loop stops at the first front camera, so info keeps that camera's data, and its
        // orientation sets the picture's rotation below.
        for (int id = 0; id < Camera.getNumberOfCameras() && front < 0; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                front = id;
            }
        }
        if (front < 0) {
            return;
        }
        final Camera camera;
        try {
            camera = Camera.open(front);
        } catch (RuntimeException e) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Upright in the phone's natural orientation; ShowCameraActivity applies the EXIF angle.
            parameters.setRotation(info.orientation);
            camera.setParameters(parameters);
            // The texture with name 0 is never drawn; it only gives the preview somewhere to send
            // its frames.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera taken) {
                    // The camera is released as soon as the JPEG arrives and before the write, so
                    // it is free again even if the write fails.
                    camera.release();
                    // An empty picture writes nothing and leaves any existing file as it was.
                    if (data == null || data.length == 0) {
                        return;
                    }
                    try (FileOutputStream out = new FileOutputStream(photo)) {
                        out.write(data);
                    } catch (IOException e) {
                        // A failed write deletes the partial file, so onUnlocked won't open the
                        // viewer on a broken JPEG.
                        photo.delete();
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            // Any failure while setting up or requesting the picture releases the camera here;
            // once takePicture has returned, the callback does the release.
            camera.release();
        }
    }
}
