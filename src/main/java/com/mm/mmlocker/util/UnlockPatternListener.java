/*
 * Callbacks for the pattern view in UnlockPatternActivity. Starting or clearing a pattern cancels
 * any pending clear task, and a completed pattern is turned into a string and compared with the
 * saved one. A match opens ChoosePatternActivity and finishes this activity; a mismatch shows the
 * wrong state and a toast, then schedules the pattern to clear.
 */
package com.mm.mmlocker.util;

import android.content.Intent;
import android.widget.Toast;

import com.mm.mmlocker.ChoosePatternActivity;
import com.mm.mmlocker.R;
import com.mm.mmlocker.settings.ChooseLockPattern;

import java.util.List;

class UnlockPatternListener implements PatternListener {
    final UnlockPatternActivity activity;

    UnlockPatternListener(UnlockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStarted() {
        // Cancels a delayed clear so it cannot wipe a pattern the user has just begun.
        activity.patternView.removeCallbacks(activity.clearPatternRunnable);
    }

    @Override
    public void onPatternCleared() {
        activity.patternView.removeCallbacks(activity.clearPatternRunnable);
    }

    @Override
    public void onPatternCompleted(List pattern) {
        if (ChooseLockPattern.patternToString(pattern).equals(LockPrefs.getSavedPattern(activity.context))) {
            activity.startActivity(new Intent(activity, ChoosePatternActivity.class));
            activity.finish();
        } else {
            activity.patternView.setDisplayMode(DisplayMode.Wrong);
            Toast.makeText(activity.context, R.string.unlock_error_pin, Toast.LENGTH_LONG).show();
            activity.scheduleClearPattern();
        }
    }

    /**
     * Cells added while drawing need no action here.
     */
    @Override
    public void onCellAdded(List pattern) {
    }
}
