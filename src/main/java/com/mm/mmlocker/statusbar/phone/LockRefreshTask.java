/*
 * Runnable that refreshes the lock panel, clears the window's nav-hidden flag, refreshes the lock
 * view manager and then updates the owner's lock state, in that order.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * 状态栏控制中刷新任务
 */

class LockRefreshTask implements Runnable {
    final PhoneBarController owner;

    LockRefreshTask(PhoneBarController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.lockPanel.refresh();
        owner.windowController.setNavHidden(false);
        owner.lockViewManager.refresh();
        owner.updateLockState();
    }
}
