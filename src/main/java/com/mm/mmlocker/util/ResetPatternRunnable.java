/*
 * Runnable that clears the pattern drawn on its activity's pattern view when it runs.
 */
package com.mm.mmlocker.util;

class ResetPatternRunnable implements Runnable {
    final UnlockPatternActivity activity;

    ResetPatternRunnable(UnlockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.patternView.clearPattern();
    }
}
