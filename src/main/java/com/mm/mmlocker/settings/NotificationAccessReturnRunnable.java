/*
 * Delayed task posted after opening notification listener settings; it makes the activity refresh
 * its access state.
 */
package com.mm.mmlocker.settings;

class NotificationAccessReturnRunnable implements Runnable {
	final NotificationAccessClickListener owner;

	NotificationAccessReturnRunnable(NotificationAccessClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.refreshAccessState();
	}

}
