/*
 * Runs as a posted task that empties the activity's pattern view, which also takes the view from
 * the Wrong colour back to the Correct display mode.
 */
package com.mm.mmlocker.util;

/**
 * Clears a refused pattern from DisableLockPatternActivity's view, so the next try starts on an
 * empty grid.
 */
class ClearPatternTask implements Runnable {
    final DisableLockPatternActivity activity;

    ClearPatternTask(DisableLockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.patternView.clearPattern();
    }
}
