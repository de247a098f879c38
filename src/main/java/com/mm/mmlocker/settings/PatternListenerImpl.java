/*
 * Drives ChooseLockPattern's stages from pattern-view events. Starting a pattern cancels any
 * pending clear and disables the footer buttons. Completing a pattern chooses the next stage from
 * the current one, and updateStage applies it.
 */
package com.mm.mmlocker.settings;

import com.mm.mmlocker.R;
import com.mm.mmlocker.util.Cell;
import com.mm.mmlocker.util.PatternListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ChooseLockPattern's listener on the pattern view. A first pattern under four dots is refused
 * (ChoiceTooShort); a longer one is kept (FirstChoiceValid). The repeat must be the same cells in
 * the same order (ChoiceConfirmed), else ConfirmWrong.
 */
class PatternListenerImpl implements PatternListener {
    /**
     * For example, a 3-dot first pattern gives ChoiceTooShort, while a 4-dot one is kept.
     */
    static final int MIN_PATTERN_SIZE = 4;

    final ChooseLockPattern activity;

    PatternListenerImpl(ChooseLockPattern activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStarted() {
        // A new drawing cancels any pending clear, so the clear cannot wipe the pattern being
        // drawn.
        activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
        activity.headerText.setText(R.string.lockpattern_recording_inprogress);
        activity.footerText.setText("");
        // Both buttons stay off while drawing; the next stage sets them again.
        activity.footerLeftButton.setEnabled(false);
        activity.footerRightButton.setEnabled(false);
    }

    @Override
    public void onPatternCleared() {
        activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
    }

    @Override
    public void onPatternCompleted(List pattern) {
        if (activity.uiStage == Stage.NeedToConfirm || activity.uiStage == Stage.ConfirmWrong) {
            if (activity.pattern == null) {
                throw new IllegalStateException("null chosen pattern in stage 'need to confirm'");
            }
            // List.equals compares element by element in order, so the same cells drawn in another
            // order give ConfirmWrong.
            activity.updateStage(activity.pattern.equals(pattern) ? Stage.ChoiceConfirmed : Stage.ConfirmWrong);
        } else if (activity.uiStage == Stage.Introduction || activity.uiStage == Stage.ChoiceTooShort) {
            if (pattern.size() < MIN_PATTERN_SIZE) {
                activity.updateStage(Stage.ChoiceTooShort);
            } else {
                // Keeps its own copy, so later changes to the passed list leave the stored pattern
                // alone.
                activity.pattern = new ArrayList<Cell>(pattern);
                activity.updateStage(Stage.FirstChoiceValid);
            }
        } else {
            // Stage marks only the four stages above as taking input; any other stage reaching
            // here throws.
            throw new IllegalStateException("Unexpected stage " + activity.uiStage + " when entering the pattern.");
        }
    }

    @Override
    public void onCellAdded(List pattern) {
    }
}
