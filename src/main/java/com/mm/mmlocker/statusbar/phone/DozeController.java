/*
 * schedule posts an action on the handler while awake or queues it while dozing, and onWake drains
 * the queue through dispatch, which drops expired entries.
 */
package com.mm.mmlocker.statusbar.phone;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Runs the status bar's screen work only while the screen is on: what is scheduled while the bar
 * dozes waits, as a PendingStatus, until it wakes (and is dropped if its timeout passed by then).
 */
final class DozeController implements DozeListener {
    private final Handler handler;
    private final ArrayList<PendingStatus> pending = new ArrayList<PendingStatus>();
    private boolean dozing;

    DozeController(Handler handler) {
        this.handler = handler;
    }

    /** Runs action after delay ms, or once awake when dozing; timeout 0 waits however long. */
    void schedule(long delay, long timeout, Runnable action) {
        // While dozing the delay is not kept; the action runs as soon as the bar wakes.
        if (dozing) {
            pending.add(new PendingStatus(action, timeout));
        } else {
            handler.postDelayed(action, delay);
        }
    }

    void dispatch(PendingStatus status) {
        if (dozing) {
            // A status dispatched while dozing is queued again.
            pending.add(status);
        } else if (!status.isExpired()) {
            // Runs at once on the caller's thread, whereas schedule posts to the handler.
            status.action.run();
        }
    }

    @Override
    public void onDozingChanged(boolean dozing) {
        this.dozing = dozing;
    }

    @Override
    public void onWake() {
        dozing = false;
        // Copying before clearing lets an action that starts dozing again queue into pending while
        // the copy is being walked.
        ArrayList<PendingStatus> due = new ArrayList<PendingStatus>(pending);
        pending.clear();
        for (PendingStatus status : due) {
            dispatch(status);
        }
    }
}
