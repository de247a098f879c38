/*
 * Receives the pattern view's callbacks for the disable screen. Only a completed pattern is
 * checked, and starting or clearing a try cancels any clear task still pending on the view.
 */
package com.mm.mmlocker.util;

import android.app.Activity;
import android.widget.Toast;

import com.mm.mmlocker.R;

import java.util.List;

/**
 * DisableLockPatternActivity's check: the saved pattern answers RESULT_OK and closes the screen,
 * so the caller may turn the locker off; any other is shown wrong, refused with a toast and
 * cleared a little later.
 */
class PatternInputListener implements PatternListener {
    final DisableLockPatternActivity activity;

    PatternInputListener(DisableLockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStarted() {
        activity.patternView.removeCallbacks(activity.clearPatternTask);
    }

    @Override
    public void onPatternCleared() {
        activity.patternView.removeCallbacks(activity.clearPatternTask);
    }

    @Override
    public void onPatternCompleted(List pattern) {
        // The drawn cells are turned into the stored digit form and compared as strings. With no
        // saved pattern the stored value is null, so every try is refused.
        if (PatternStorage.patternToString(pattern).equals(LockPrefs.getSavedPattern(activity.context))) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.patternView.setDisplayMode(DisplayMode.Wrong);
            Toast.makeText(activity.context, R.string.unlock_error_pin, Toast.LENGTH_LONG).show();
            activity.resetPatternDelayed();
        }
    }

    @Override
    public void onCellAdded(List pattern) {
    }
}
