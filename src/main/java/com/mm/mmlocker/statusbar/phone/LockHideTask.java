/*
 * Runnable that calls hide on the owning controller's lockViewManager.
 */
package com.mm.mmlocker.statusbar.phone;

/**
 * 状态栏控制中隐藏任务
 */
class LockHideTask implements Runnable {
    final PhoneBarController owner;

    LockHideTask(PhoneBarController owner) {
        this.owner = owner;

    }

    @Override
    public void run() {
        owner.lockViewManager.hide();
    }
}
