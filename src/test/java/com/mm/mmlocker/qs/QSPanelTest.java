/*
 * Puts a QSPanel straight into an activity's content, listening and expanded, and taps its tiles.
 * Each test checks that a tile drives the matching system setting through Robolectric's shadows
 * and redraws its icon. Tiles are found by id: tapping the *_bg view acts, while the top compound
 * drawable of the *_btn TextView shows the state, with a colour filter when off. Each tap idles
 * the main looper so broadcasts and posted updates settle before the asserts.
 */
package com.mm.mmlocker.qs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.mmlocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The panel held the way the lock panel's layout holds it: in a window, listening, expanded. */
@RunWith(RobolectricTestRunner.class)
public class QSPanelTest {
    private Activity host;
    private QSPanel panel;

    @Before
    public void showPanel() {
        host = Robolectric.setupActivity(Activity.class);
        panel = new QSPanel(host, null);
        host.setContentView(panel);
        panel.setListening(true);
        panel.setExpanded(true);
        // The idle lets each tile's first state reach its icon before any test reads it.
        ShadowLooper.idleMainLooper();
    }

    private void tap(int tile) {
        panel.findViewById(tile).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Drawable icon(int tile) {
        // getCompoundDrawables returns the drawables in the order left, top, right, bottom, so
        // index 1 is the top one.
        return ((TextView) panel.findViewById(tile)).getCompoundDrawables()[1];
    }

    /** A tile drawn off is tinted gray; on, it keeps its colour. */
    private boolean lit(int tile) {
        return icon(tile).getColorFilter() == null;
    }

    @Test
    public void bluetoothTileTurnsBluetoothOnAndFollowsItsState() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // The test expects Bluetooth to be off at the start, so the tile starts unlit.
        assertFalse(lit(R.id.bluetooth_btn));

        tap(R.id.bluetooth_bg);
        assertTrue(bluetooth.isEnabled());
        assertTrue(lit(R.id.bluetooth_btn));

        // Turned off elsewhere: the panel hears it through KeyguardUpdateMonitor.
        bluetooth.disable();
        // After the disable, the state-change broadcast is sent by hand and delivered on idle; the
        // tile must follow it back to unlit.
        host.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertFalse(lit(R.id.bluetooth_btn));
    }

    @Test
    public void ringerTileStepsNormalVibrateSilentNormal() {
        AudioManager audio = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Each row is {ringer mode after a tap, expected icon resource}. Starting from normal, the
        // taps go to vibrate, then silent, then back to normal.
        int[][] steps = {
                {AudioManager.RINGER_MODE_VIBRATE, R.drawable.ic_ringer_off_vibrate_on},
                {AudioManager.RINGER_MODE_SILENT, R.drawable.ic_ringer_off_vibrate_off},
                {AudioManager.RINGER_MODE_NORMAL, R.drawable.ic_ringer_on_vibrate_off}};
        for (int[] step : steps) {
            tap(R.id.ringer_bg);
            assertEquals(step[0], audio.getRingerMode());
            // getCreatedFromResId tells which drawable resource the icon was loaded from.
            assertEquals(step[1], shadowOf(icon(R.id.ringer_btn)).getCreatedFromResId());
        }
    }

    /** The device's camera, as the flashlight test has it: its preview won't start while busy. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Static, so it keeps its value across tests in the same JVM; it only matters where
         * BusyCamera is the configured shadow.
         */
        static boolean busy;

        @Implementation
        protected void startPreview() {
            if (busy) {
                throw new RuntimeException("camera busy");
            }
            super.startPreview();
        }
    }

    /** A camera that fails once is let go: the next tap lights the torch. */
    @Test
    @Config(shadows = BusyCamera.class)
    public void flashlightTileLightsTheCameraTorch() {
        // The device is given a camera flash before the first tap.
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        BusyCamera.busy = true;
        tap(R.id.flashlight_bg);
        // The busy preview failed, so the tile stays off. The flag is then cleared before the
        // retry.
        assertFalse(lit(R.id.flashlight_btn));
        BusyCamera.busy = false;
        tap(R.id.flashlight_bg);
        // The torch mode is read back through Camera.open(0).
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open(0).getParameters().getFlashMode());
        assertTrue(lit(R.id.flashlight_btn));

        // A third tap turns the torch off again.
        tap(R.id.flashlight_bg);
        assertFalse(lit(R.id.flashlight_btn));
    }

    @Test
    public void brightnessSliderWritesTheBrightnessAndTheToggleAutomatic() {
        ((SeekBar) panel.findViewById(R.id.slider)).setProgress(100);
        // Slider progress 100 is stored as brightness 110, so the stored value sits 10 above the
        // progress.
        assertEquals(110, Settings.System.getInt(host.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        // The toggle switches brightness to automatic mode and the icon to its auto-on drawable.
        tap(R.id.toggle);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(host.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        ImageView brightnessIcon = panel.findViewById(R.id.brightness_icon);
        assertEquals(R.drawable.ic_qs_brightness_auto_on, shadowOf(brightnessIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedChangeShowsTheGuardOverlay() {
        WifiManager wifi = (WifiManager) host.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Without the wifi-state permission the change is refused. The panel is then expected to
        // add a window holding the setting_permission view.
        shadowOf(wifi).setAccessWifiStatePermission(false);
        tap(R.id.wifi_bg);

        WindowManager windows = (WindowManager) host.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        View overlay = null;
        // Scans every window the shadow window manager holds for one containing
        // setting_permission; if several match, the last one is kept.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view.findViewById(R.id.setting_permission) != null) {
                overlay = view;
            }
        }
        assertNotNull(overlay);
    }
}
