/*
 * Relays the three seek-bar events to the ToggleSlider's callback, writing the slider's tracking
 * flag first so every report carries the current finger state. Starting and stopping a drag also
 * show and hide the toggle control's mirror.
 */
package com.mm.mmlocker.settings;

import android.widget.SeekBar;

/**
 * The slider of a ToggleSlider: every move goes to the callback. Taking the slider in hand turns
 * the toggle off and keeps the slider's tracking flag on until it is let go.
 */
class ToggleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Shared with ToggleSlider: its tracking flag, toggle and callbacks are read and written here
     * directly.
     */
    final ToggleSlider toggleSlider;

    ToggleSeekBarListener(ToggleSlider toggleSlider) {
        this.toggleSlider = toggleSlider;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (toggleSlider.sliderCallback != null) {
            // Reports every progress change, from the user or from code; fromUser is not used, so
            // the tracking flag is the only sign of a drag.
            toggleSlider.sliderCallback.onChanged(toggleSlider, toggleSlider.tracking,
                    toggleSlider.toggle.isChecked(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        toggleSlider.tracking = true;
        if (toggleSlider.sliderCallback != null) {
            toggleSlider.sliderCallback.onChanged(toggleSlider, true,
                    toggleSlider.toggle.isChecked(), seekBar.getProgress());
        }
        // The toggle is unchecked only after the callback, so that report still carries the
        // checked state from before the touch.
        toggleSlider.toggle.setChecked(false);
        if (toggleSlider.toggleControl != null) {
            toggleSlider.toggleControl.showMirror();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before the callback, so the last report of a drag says tracking is false.
        toggleSlider.tracking = false;
        if (toggleSlider.sliderCallback != null) {
            toggleSlider.sliderCallback.onChanged(toggleSlider, false,
                    toggleSlider.toggle.isChecked(), seekBar.getProgress());
        }
        if (toggleSlider.toggleControl != null) {
            toggleSlider.toggleControl.hideMirror();
        }
    }
}
