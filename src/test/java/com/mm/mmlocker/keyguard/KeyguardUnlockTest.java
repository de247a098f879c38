/*
 * Exercises the pattern and PIN unlock views inside a plain Robolectric activity. Before each test
 * a saved pattern "12369" and a hashed PIN "2580" are written to the default preferences. Helpers
 * inflate a layout, reach the custom view through a child's parent, hook an unlock counter, and
 * drive the view by drawing grid cells or clicking digit keys. HostCamera supplies the intruder
 * photo. Each view's lock state is reset through its static resetLockState so that failure counts
 * never carry from one test to the next.
 */
package com.mm.mmlocker.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.mmlocker.HostCamera;
import com.mm.mmlocker.R;
import com.mm.mmlocker.ShowCameraActivity;
import com.mm.mmlocker.util.DisplayMode;
import com.mm.mmlocker.util.LockPatternView;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.PatternTouch;
import com.mm.mmlocker.util.PinHasher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The lock screen's unlock views, shown as their host shows them, with the host's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyguardUnlockTest {
    /**
     * Indexed by digit: KEYS[c - '0'] maps '0'..'9' to a keypad button. Any other character would
     * index out of range.
     */
    private static final int[] KEYS = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
            R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};
    private Activity host;
    /**
     * The unlock listener increments this; tests read it to tell whether an attempt unlocked.
     */
    private int unlocks;

    @Before
    public void savePatternAndPin() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // commit is synchronous, so both values are stored before any view reads them.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString(LockPrefs.KEY_PATTERN, "12369")
                .putString(LockPrefs.KEY_PIN, PinHasher.hash("2580")).commit();
        KeyguardPatternView.resetLockState();
        KeyguardAbsKeyInputView.resetLockState();
    }

    /**
     * Turns the intruder photo on and sets how many wrong tries in a row take it; the tests below
     * use 2.
     */
    private void intruder(int errorCount) {
        PreferenceManager.getDefaultSharedPreferences(host).edit().putBoolean(LockPrefs.KEY_INTRUDER, true)
                .putInt(LockPrefs.KEY_ERROR_COUNT, errorCount).commit();
    }

    private KeyguardPatternView showPattern() {
        host.setContentView(R.layout.keyguard_pattern_view);
        ShadowLooper.idleMainLooper();
        // Reaches the view as the parent of its message area, which relies on that area being a
        // direct child of the KeyguardPatternView in the layout.
        KeyguardPatternView view = (KeyguardPatternView) host.findViewById(R.id.keyguard_message_area).getParent();
        view.setOnUnlockListener(() -> unlocks++);
        return view;
    }

    private void draw(String digits) {
        PatternTouch.draw(host, (LockPatternView) host.findViewById(R.id.lockPattern), digits);
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            // "2580" clicks num2, num5, num8 and num0 in turn. No enter key is pressed, so the
            // view is expected to check the entry by itself after the fourth digit.
            host.findViewById(KEYS[c - '0']).performClick();
        }
    }

    private String message() {
        return ((TextView) host.findViewById(R.id.keyguard_message_area)).getText().toString();
    }

    @Test
    public void patternUnlocksOnlyWithTheSavedPattern() {
        showPattern();
        LockPatternView grid = host.findViewById(R.id.lockPattern);
        draw("1478");
        assertEquals(0, unlocks);
        assertEquals(DisplayMode.Wrong, grid.getDisplayMode());
        assertEquals(host.getString(R.string.unlock_error_pin), message());
        // The wrong-pattern display is timed: advancing the looper 2 seconds lets it clear the
        // grid and put the title message back.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(grid.getPattern().isEmpty());
        assertEquals(host.getString(R.string.unlock_pattern_title), message());

        draw("12369");
        assertEquals(1, unlocks);
        // With the intruder photo off, an unlock starts no activity.
        assertNull(shadowOf(host.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pinUnlocksOnlyWithTheSavedPin() {
        host.setContentView(R.layout.keyguard_pin_view);
        ((KeyguardAbsKeyInputView) host.findViewById(R.id.pin_password).getParent()).setOnUnlockListener(() -> unlocks++);
        type("1111");
        assertEquals(0, unlocks);
        assertEquals(host.getString(R.string.unlock_error_pin), message());
        assertEquals("", ((TextView) host.findViewById(R.id.pin_password)).getText().toString());
        type("2580");
        assertEquals(1, unlocks);
    }

    /** With the intruder selfie on, the Nth wrong try takes the photo and the next unlock shows it. */
    @Test
    public void nthWrongTryTakesThePhotoShownAfterTheUnlock() throws Exception {
        LockPrefs.setLockType(host, 2);
        intruder(2);
        showPattern();
        // The photo goes to a fixed file that KeyguardApplication names, so the test checks for
        // that file's existence.
        File photo = KeyguardApplication.getPatternPhotoFile();
        draw("1478");
        assertFalse(photo.exists());
        // Waits out the wrong-pattern display so the grid is cleared before the second draw.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        draw("1478");
        // The second wrong try in a row reaches the threshold of 2, so HostCamera's JPEG has been
        // written by now.
        assertTrue(photo.exists());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        draw("12369");
        assertEquals(1, unlocks);

        // An unlock after a photo was taken launches ShowCameraActivity. Its intent is replayed
        // into a real activity to check what that activity shows.
        Intent started = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(ShowCameraActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ShowCameraActivity> shown = Robolectric.buildActivity(ShowCameraActivity.class, started).setup();
        Bitmap picture = ((BitmapDrawable) ((ImageView) shown.get().findViewById(R.id.camera_pic)).getDrawable()).getBitmap();
        // Samples the centre pixel and compares only the red channel, within 8, because a JPEG
        // round trip changes colours slightly.
        int seen = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        assertTrue(Math.abs(Color.red(seen) - Color.red(HostCamera.SEEN)) < 8);
        assertFalse(((TextView) shown.get().findViewById(R.id.time_text)).getText().toString().isEmpty());
        // Where the album can't be made, the save says it failed; once it can, it is saved.
        File album = new File(Environment.getExternalStorageDirectory(), "KMMLocker/intruder_album");
        // A plain file is created where the album's parent folder should be, which blocks making
        // the album directory, so the first save must fail with the toast.
        album.getParentFile().getParentFile().mkdirs();
        assertTrue(album.getParentFile().createNewFile());
        shown.get().findViewById(R.id.save).performClick();
        assertEquals(host.getString(R.string.save_picture_failed), ShadowToast.getTextOfLatestToast());
        // Removing that file lets the album be created, and the second save leaves exactly one
        // picture in it.
        assertTrue(album.getParentFile().delete());
        shown.get().findViewById(R.id.save).performClick();
        assertEquals(1, album.list().length);
        shown.pause().stop().destroy();
        // Destroying the display activity deletes the photo file.
        assertFalse(photo.exists());
    }

    /** The count is of wrong tries in a row: an unlock or a dropped lock starts it again; off, none. */
    @Test
    public void wrongTriesCountInARow() {
        host.setContentView(R.layout.keyguard_pin_view);
        File photo = KeyguardApplication.getPinPhotoFile();
        // Two wrong PINs with the intruder photo off leave no photo.
        type("1111");
        type("1111");
        assertFalse(photo.exists());
        intruder(2);
        // The reset drops the count from the tries above, so the threshold of 2 counts from here.
        KeyguardAbsKeyInputView.resetLockState();
        type("1111");
        // The correct PIN between two wrong tries restarts the count, so the next wrong try counts
        // as the first again.
        type("2580");
        type("1111");
        assertFalse(photo.exists());
        type("1111");
        // Two wrong tries in a row now reach 2, and the PIN photo file appears.
        assertTrue(photo.exists());
    }
}
