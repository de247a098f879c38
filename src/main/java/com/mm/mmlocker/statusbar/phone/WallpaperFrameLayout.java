/*
 * Background layout for the lock window that sets system UI visibility from the window-type
 * preferences. When attached, it keeps the bars visible for the phone-window setting (default on)
 * and hides them with immersive sticky flags when only the system-error setting is on; with both
 * off nothing changes. Detaching always restores visibility.
 */
package com.mm.mmlocker.statusbar.phone;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.mm.mmlocker.util.DeviceUtils;

/**
 * 自定义壁纸布局
 */

class WallpaperFrameLayout extends FrameLayout {
    final LockWindowController owner;

    WallpaperFrameLayout(LockWindowController owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (PreferenceManager.getDefaultSharedPreferences(owner.context)
                .getBoolean(DeviceUtils.KEY_PHONE_WINDOW, true)) {
            setSystemUiVisible(true);
        } else if (PreferenceManager.getDefaultSharedPreferences(owner.context)
                .getBoolean(DeviceUtils.KEY_SYSTEM_ERROR_WINDOW, false)) {
            setSystemUiVisible(false);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setSystemUiVisible(true);
    }

    public void setSystemUiVisible(boolean visible) {
        // true clears every flag to 0.
        setSystemUiVisibility(!visible ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE : 0);
    }
}
