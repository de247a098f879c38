/*
 * Interface for showing and hiding a slider's mirror while it is dragged.
 */
package com.mm.mmlocker.statusbar.policy;

/**
 * Shows a copy of a ToggleSlider above the dimmed panel while its slider is dragged, so the
 * screen's brightness can be judged.
 */
public interface ToggleControl {
    void showMirror();

    void hideMirror();
}
