/*
 * Enum of the pattern-recording steps. Each value carries the header resource, the footer
 * resource, the two button modes and the pattern-input flag that ChooseLockPattern's updateStage
 * applies.
 */
package com.mm.mmlocker.settings;

import com.mm.mmlocker.R;

/**
 * The steps of recording a pattern in ChooseLockPattern: draw, repeat, confirm, with the help
 * screen and the two refusals. Each names its header and footer text (-1: no footer), its
 * buttons, and whether the pattern view takes input.
 */
enum Stage {
    Introduction(R.string.lockpattern_recording_intro_header,
            R.string.lockpattern_recording_intro_footer2, LeftButtonMode.Cancel, RightButtonMode.ContinueDisabled, true),
    HelpScreen(R.string.lockpattern_settings_help_how_to_record,
            -1, LeftButtonMode.Gone, RightButtonMode.Ok, false),
    ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short,
            -1, LeftButtonMode.Retry, RightButtonMode.ContinueDisabled, true),
    FirstChoiceValid(R.string.lockpattern_pattern_entered_header,
            R.string.lockpattern_pattern_entered_footer, LeftButtonMode.Retry, RightButtonMode.Continue, false),
    NeedToConfirm(R.string.lockpattern_need_to_confirm,
            -1, LeftButtonMode.Back, RightButtonMode.ConfirmDisabled, true),
    ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong,
            -1, LeftButtonMode.Back, RightButtonMode.ConfirmDisabled, true),
    ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header,
            R.string.lockpattern_pattern_confirmed_footer, LeftButtonMode.Back, RightButtonMode.Confirm, false);

    final int headerMessage;
    final int footerMessage;
    final LeftButtonMode leftMode;
    final RightButtonMode rightMode;
    final boolean patternEnabled;

    Stage(int headerMessage, int footerMessage, LeftButtonMode leftMode, RightButtonMode rightMode,
          boolean patternEnabled) {
        this.headerMessage = headerMessage;
        this.footerMessage = footerMessage;
        this.leftMode = leftMode;
        this.rightMode = rightMode;
        this.patternEnabled = patternEnabled;
    }
}
