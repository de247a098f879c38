/*
 * Keeps a brightness slider and the brightness settings in step in both directions. startListening
 * registers one observer for the brightness value and mode, copies the current settings into the
 * row, and only then becomes the slider's callback; stopListening undoes both. User changes flow
 * through onChanged into the settings. Setting changes flow through the observer into
 * updateFromSettings, whose externalChange guard keeps them from being written back.
 */
package com.mm.mmlocker.statusbar.policy;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.settings.ToggleSlider;
import com.mm.mmlocker.settings.ToggleSliderCallback;
import com.mm.mmlocker.util.DeviceUtils;

/**
 * Joins the brightness row to the system settings: the slider writes the screen brightness, the
 * toggle automatic brightness, and while listening both follow the settings when they change
 * elsewhere. A write the app may not make shows the guard overlay.
 */
public class BrightnessController implements ToggleSliderCallback {
    /** The range the slider covers; the slider's 0 is the minimum. */
    static final int MINIMUM_BRIGHTNESS = 10;
    /**
     * The slider covers 0..245: a setting of 100 shows as 90, and slider 0 writes 10.
     */
    static final int MAXIMUM_BRIGHTNESS = 255;

    private final Context context;
    private final ImageView icon;
    private final ToggleSlider control;
    private final ContentObserver observer;
    private boolean listening;
    /** Set while the settings are copied into the row, so that copy is not written back. */
    private boolean externalChange;

    public BrightnessController(Context context, ImageView icon, ToggleSlider control) {
        this.context = context;
        this.icon = icon;
        this.control = control;
        // A main-looper handler makes onChange, and so the row updates, run on the main thread.
        observer = new BrightnessObserver(new Handler(Looper.getMainLooper()));
    }

    public void startListening() {
        // Repeated calls do nothing, so each registration is made only once.
        if (listening) {
            return;
        }
        listening = true;
        ContentResolver resolver = context.getContentResolver();
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                false, observer);
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE),
                false, observer);
        // The row shows the settings before the callback is set, so they are not written back.
        updateFromSettings();
        control.setCallback(this);
    }

    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        // One call removes the observer from both settings it was registered for.
        context.getContentResolver().unregisterContentObserver(observer);
        // Without a callback, the slider no longer writes settings.
        control.setCallback(null);
    }

    @Override
    public void onSliderAttached(ToggleSlider slider) {
        // A slider attached later is filled from the settings at once.
        updateFromSettings();
    }

    @Override
    public void onChanged(ToggleSlider slider, boolean tracking, boolean automatic, int value) {
        if (externalChange) {
            return;
        }
        updateIcon(automatic);
        ContentResolver resolver = context.getContentResolver();
        try {
            int mode = automatic ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                    : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
            // The -1 default means a missing mode setting is always written; a mode that already
            // matches is left untouched.
            if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1) != mode) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
            }
            // In automatic mode only the mode is written; the slider's value is not stored.
            if (!automatic) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value + MINIMUM_BRIGHTNESS);
            }
        } catch (SecurityException e) {
            // Since Android 6 the app needs the user's leave to write system settings.
            DeviceUtils.showGuardOverlay();
        }
    }

    void updateFromSettings() {
        ContentResolver resolver = context.getContentResolver();
        // An unreadable mode counts as manual, and an unreadable brightness counts as full.
        boolean automatic = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        int value = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, MAXIMUM_BRIGHTNESS);
        externalChange = true;
        control.setChecked(automatic);
        control.setMax(MAXIMUM_BRIGHTNESS - MINIMUM_BRIGHTNESS);
        // A setting below the minimum, such as 5, clamps to slider 0 instead of going negative.
        control.setProgressValue(Math.max(0, value - MINIMUM_BRIGHTNESS));
        externalChange = false;
        updateIcon(automatic);
    }

    private void updateIcon(boolean automatic) {
        if (icon != null) {
            icon.setImageResource(automatic ? R.drawable.ic_qs_brightness_auto_on
                    : R.drawable.ic_qs_brightness_auto_off);
        }
    }

    private class BrightnessObserver extends ContentObserver {
        BrightnessObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateFromSettings();
        }
    }
}
