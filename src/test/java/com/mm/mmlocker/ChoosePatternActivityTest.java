/*
 * Drives the lock-type screen through its options under Robolectric. Each screen it starts is
 * answered as that screen would answer, then the test checks the stored lock type, the prefs and
 * which check mark is visible. The answer helper pops the next started activity, checks its class
 * or action and its request code, then feeds the result back, so each call consumes exactly one
 * start.
 */
package com.mm.mmlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import com.mm.mmlocker.keyguard.KeyguardApplication;
import com.mm.mmlocker.settings.ChooseLockPattern;
import com.mm.mmlocker.util.LockPinView;
import com.mm.mmlocker.util.LockPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.InputStream;
import java.io.OutputStream;

/** The lock-type screen: each choice, once its screen answers, leaves its lock type and prefs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePatternActivityTest {
    private ChoosePatternActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(ChoosePatternActivity.class).setup().get();
    }

    private boolean pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(key, false);
    }

    private boolean checked(int id) {
        // A choice counts as checked when its mark view is visible.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The screen the activity started (of this class or action, for this request) answers. */
    private Intent answer(String started, int request, int resultCode, Intent result) {
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // Explicit intents are matched by class name; implicit ones, such as the camera and the
        // crop, are matched by action.
        String what = next.intent.getComponent() != null ? next.intent.getComponent().getClassName() : next.intent.getAction();
        assertEquals(started, what);
        assertEquals(request, next.requestCode);
        shadowOf(activity).receiveResult(next.intent, resultCode, result);
        return next.intent;
    }

    @Test
    public void eachChoiceSetsItsLockType() {
        assertTrue(checked(R.id.is_pattern_four));
        activity.findViewById(R.id.pattern_one).performClick();
        answer(ChooseLockPattern.class.getName(), 1, Activity.RESULT_OK, new Intent());
        assertEquals(2, LockPrefs.getLockType(activity));
        assertTrue(pref("isLock_pattern_one") && pref("ischoose_pattern_one") && checked(R.id.is_pattern_one));
        // Choosing pattern one ends with the app's own process killed, which the shadow records
        // instead of exiting.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        activity.findViewById(R.id.pattern_three).performClick();
        // The PIN screen answers CANCELED here, yet the assertions below still expect the PIN
        // choice to be stored.
        answer(LockPinView.class.getName(), 3, Activity.RESULT_CANCELED, new Intent());
        assertEquals(1, LockPrefs.getLockType(activity));
        assertTrue(pref("isLock_pin") && !pref("isLock_pattern_one") && checked(R.id.is_pattern_three));

        // Option four starts no screen, so its effects are checked right after the click.
        activity.findViewById(R.id.pattern_four).performClick();
        assertEquals(0, LockPrefs.getLockType(activity));
        assertTrue(pref("isLock_pattern_four") && !pref("isLock_pin") && checked(R.id.is_pattern_four));
        assertTrue(!checked(R.id.is_pattern_three));
    }

    /** Option five: photo (camera), crop, the circle written to the custom file, then the pattern. */
    @Test
    public void photoPatternCropsTheCircleThenRecordsThePattern() throws Exception {
        activity.findViewById(R.id.pattern_five).performClick();
        // Item 0 of the dialog leads to the camera, whose intent carries the Uri that the photo
        // must be written to.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(activity).peekNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra("output");
        // The test plays the camera: it writes a solid green 400x300 JPEG to that Uri, then the
        // camera answers OK with no data.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(MediaStore.ACTION_IMAGE_CAPTURE, 4, Activity.RESULT_OK, null);

        Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The crop works on the same Uri the camera filled.
        assertEquals(output, crop.getData());
        Bitmap cropped;
        try (InputStream in = activity.getContentResolver().openInputStream(crop.getData())) {
            // The crop's answer is that photo scaled to 300x300 and returned in the data extra.
            cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), 300, 300, true);
        }
        answer("com.android.camera.action.CROP", 5, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        Bitmap circle = BitmapFactory.decodeFile(KeyguardApplication.getCustomPatternFile().getPath());
        // The circle file is 120 pixels wide, its corner pixel has alpha 0, and its centre stays
        // green. So the crop was masked to a circle and kept the photo's colours.
        assertEquals(120, circle.getWidth());
        assertEquals(0, circle.getPixel(1, 1) >>> 24);
        assertTrue(Color.green(circle.getPixel(60, 60)) > 240 && Color.red(circle.getPixel(60, 60)) < 16);

        // The pattern screen starts only after the circle is written, under request 7, and its OK
        // sets lock type 2 with the option-five prefs.
        answer(ChooseLockPattern.class.getName(), 7, Activity.RESULT_OK, new Intent());
        assertEquals(2, LockPrefs.getLockType(activity));
        assertTrue(pref("isLock_pattern_five") && pref("ischoose_pattern_three") && checked(R.id.is_pattern_five));
    }
}
