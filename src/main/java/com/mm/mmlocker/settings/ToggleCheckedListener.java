/*
 * Checked-change listener for a ToggleSlider's toggle. It disables the slider while the toggle is
 * on, reports the change to the slider's callback, and mirrors the state onto a linked slider's
 * toggle.
 */
package com.mm.mmlocker.settings;

import android.widget.CompoundButton;

/**
 * The toggle of a ToggleSlider: while it is on the slider is disabled, the callback hears the
 * change, and a linked slider follows.
 */
class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ToggleSlider toggleSlider;

    ToggleCheckedListener(ToggleSlider toggleSlider) {
        this.toggleSlider = toggleSlider;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        toggleSlider.slider.setEnabled(!checked);
        if (toggleSlider.sliderCallback != null) {
            // The callback also gets the slider's tracking flag and current progress along with
            // the new state.
            toggleSlider.sliderCallback.onChanged(toggleSlider, toggleSlider.tracking, checked,
                    toggleSlider.slider.getProgress());
        }
        if (toggleSlider.linkedSlider != null) {
            // setChecked fires listeners only when the state changes, so two toggles linked to
            // each other stop after one round.
            toggleSlider.linkedSlider.toggle.setChecked(checked);
        }
    }
}
