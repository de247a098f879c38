/*
 * Runnable that clears the window's nav-hidden flag, which relayouts it, and then resets the lock
 * panel.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * 状态栏控制中恢复正常任务
 */

class LockResetTask implements Runnable {
    final PhoneBarController owner;

    LockResetTask(PhoneBarController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.windowController.setNavHidden(false);
        owner.lockPanel.reset();
    }

}
