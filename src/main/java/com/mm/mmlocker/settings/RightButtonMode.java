/*
 * Enum pairing each right-button state with a string resource and an enabled flag; each Stage
 * names one.
 */
package com.mm.mmlocker.settings;

import com.mm.mmlocker.R;

/**
 * The right footer button of ChooseLockPattern: its text and whether it is enabled. Continue
 * goes on to the repeat, Confirm saves, Ok leaves the help screen.
 */
enum RightButtonMode {
    Continue(R.string.lockpattern_continue_button_text, true),
    /**
     * The disabled variants keep the same text and stay greyed until the stage allows going on.
     */
    ContinueDisabled(R.string.lockpattern_continue_button_text, false),
    Confirm(R.string.confirm, true),
    ConfirmDisabled(R.string.confirm, false),
    Ok(R.string.ok, true);

    final int text;
    final boolean enabled;

    RightButtonMode(int text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
