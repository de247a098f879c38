/*
 * Lets the lock service act on the lock screen: attach finds the status bar and its panel through
 * the window view, and each public call first checks that the window is attached. Only then does
 * it post a task to the main looper. The tasks run later and call back into updateLockState and
 * the attached bar.
 */
package com.mm.mmlocker.statusbar.phone;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The lock service's hold on the lock screen while its window shows: closes what is open over it
 * (the power menu), puts it back to its start, and brings it up to date (the screen came on).
 * Each is posted as a task and does nothing while the window is not showing.
 */
public class PhoneBarController {
    /**
     * Bound to the main looper, so the posted tasks run on the UI thread whichever thread calls
     * in.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final LockWindowController windowController;
    /** The status bar the window shows; null until attach. */
    PhoneStatusBar lockViewManager;
    /** Its panel: the header, the quick settings and the list. */
    NotificationPanelView lockPanel;

    public PhoneBarController(LockWindowController windowController) {
        this.windowController = windowController;
    }

    /** The lock screen's view (DashNotifier's window view) the window shows. */
    public void attach(View windowView) {
        // Any other view leaves both fields as they were.
        if (windowView instanceof StatusBarWindowView) {
            lockViewManager = ((StatusBarWindowView) windowView).phoneStatusBar;
            lockPanel = lockViewManager.panelView;
        }
    }

    private boolean isShowing() {
        // False before a successful attach and while the window view is not attached.
        return lockViewManager != null && lockViewManager.getWindowView().isAttachedToWindow();
    }

    public void hidePanel() {
        if (isShowing()) {
            handler.post(new LockHideTask(this));
        }
    }

    public void resetPanel() {
        if (isShowing()) {
            handler.post(new LockResetTask(this));
        }
    }

    public void refreshPanel() {
        if (isShowing()) {
            handler.post(new LockRefreshTask(this));
        }
    }

    /** The hint and its text follow the state: the lock screen, or the unlock view. */
    void updateLockState() {
        // The state comes first, because startUnlockHint reads the indication's visibility that
        // updateKeyguardState sets.
        lockViewManager.updateKeyguardState();
        lockViewManager.startUnlockHint();
    }
}
