/*
 * Runnable that wipes the drawn pattern from its ChooseLockPattern's pattern view when it runs, so
 * the clearing can be posted with a delay.
 */
package com.mm.mmlocker.settings;

/**
 * Clears a refused pattern from ChooseLockPattern's view, posted a little after the refusal.
 */
class ClearPatternTask implements Runnable {
    final ChooseLockPattern activity;

    ClearPatternTask(ChooseLockPattern activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockPatternView.clearPattern();
    }
}
