/*
 * Delayed task that asks the owning listener's notification settings activity to refresh its
 * access state.
 */
package com.mm.mmlocker.settings;

class AccessibilityReturnRunnable implements Runnable {
	final NotificationAccessClickListener owner;

	AccessibilityReturnRunnable(NotificationAccessClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.refreshAccessState();
	}

}
