/*
 * A ToggleSlider passes itself with every call, so one implementation can serve several sliders.
 */
package com.mm.mmlocker.settings;

/**
 * Told about a ToggleSlider: once it is attached, and on every change of its toggle or slider.
 */
public interface ToggleSliderCallback {
    void onSliderAttached(ToggleSlider slider);

    /** tracking: a finger is on the slider; checked: the toggle; value: the slider's progress. */
    void onChanged(ToggleSlider slider, boolean tracking, boolean checked, int value);
}
