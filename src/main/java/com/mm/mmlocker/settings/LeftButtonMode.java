/*
 * Enum pairing each left-button state with a string resource and an enabled flag; each Stage names
 * one.
 */
package com.mm.mmlocker.settings;

import com.mm.mmlocker.R;

/**
 * The left footer button of ChooseLockPattern: its text, whether it is enabled, and (by which
 * mode it is) what a press does there: Cancel leaves, Retry and Back start over, Gone hides it.
 */
enum LeftButtonMode {
    Cancel(R.string.cancel, true),
    Retry(R.string.lockpattern_retry_button_text, true),
    Back(R.string.lockpattern_back_button_text, true),
    /**
     * Gone has no text resource (-1) and is the only disabled mode.
     */
    Gone(-1, false);

    final int text;
    final boolean enabled;

    LeftButtonMode(int text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
