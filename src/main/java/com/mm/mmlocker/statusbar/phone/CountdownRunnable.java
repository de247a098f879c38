/*
 * Steps a countdown shown on the status bar's countdown view, reposting itself on the bar's
 * handler every 200 ms until the value reaches countdownEnd, then restores countdownStart and
 * stops.
 */
package com.mm.mmlocker.statusbar.phone;

class CountdownRunnable implements Runnable {
    final PhoneStatusBar phoneBar;

    CountdownRunnable(PhoneStatusBar phoneBar) {
        this.phoneBar = phoneBar;
    }

    @Override
    public void run() {
        // Example with start 5 and end 0: the view shows 4, 3, 2, 1 and 0 on successive runs, then
        // the next run resets it to 5 and posts nothing.
        if (phoneBar.countdownValue <= phoneBar.countdownEnd) {
            phoneBar.countdownValue = phoneBar.countdownStart;
            phoneBar.countdownView.setCountdown(phoneBar.countdownValue);
        } else {
            phoneBar.countdownValue--;
            phoneBar.countdownView.setCountdown(phoneBar.countdownValue);
            phoneBar.handler.postDelayed(phoneBar.countdownRunnable, 200);
        }
    }
}
