/*
 * Shadows android.hardware.Camera so tests see exactly one front-facing camera. On takePicture the
 * shadow hands back a real JPEG of a 64x48 frame filled with SEEN, so tests can decode the photo
 * and check its colour.
 */
package com.mm.mmlocker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Part of the host, not of the app: the device's cameras. Robolectric's own has none to list and
 * takes empty pictures; this one is a phone with one front camera that takes a small JPEG of
 * what it sees (a plain colour). Tests that take a photo name it in their @Config.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    /**
     * Tests compare a decoded pixel with this colour within a tolerance, because JPEG does not
     * keep exact values.
     */
    public static final int SEEN = Color.rgb(0xC6, 0x28, 0x28);

    @Implementation
    protected static int getNumberOfCameras() {
        return 1;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        // Every camera id gets the same info, which matches the count of one that
        // getNumberOfCameras reports.
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(SEEN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Only the JPEG callback is served: the shutter and raw callbacks are never called, and
        // the camera argument is passed as null.
        if (jpeg != null) {
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }
}
