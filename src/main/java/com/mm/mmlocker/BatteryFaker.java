/*
 * Simulates a battery cycle by broadcasting ACTION_BATTERY_CHANGED from the owner's fake view
 * every 200 ms while the owner's faking flag stays set, marking the broadcasts with a "testmode"
 * extra.
 */
package com.mm.mmlocker;

import android.content.Intent;
import android.os.BatteryManager;

class BatteryFaker implements Runnable {
	final BatteryOwner owner;
	int level;
	int step;
	int initialLevel;
	int initialPlugged;
	Intent intent;

	BatteryFaker(BatteryOwner batteryOwner) {
		this.owner = batteryOwner;
		this.level = 0;
		this.step = 1;
		this.initialLevel = this.owner.batteryLevel;
		this.initialPlugged = this.owner.batteryPlugged;
		this.intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
	}

	@Override
	public void run() {
		int plugged = 0;
		// A negative level ends the cycle: the level and plug state read from the owner at
		// construction are sent back, and faking is cleared so no further run is posted.
		if (this.level < 0) {
			this.owner.faking = false;
			this.intent.putExtra(BatteryManager.EXTRA_LEVEL, this.initialLevel);
			this.intent.putExtra(BatteryManager.EXTRA_PLUGGED, this.initialPlugged);
			this.intent.putExtra("testmode", false);
		} else {
			this.intent.putExtra(BatteryManager.EXTRA_LEVEL, this.level);
			if (this.step > 0)
				plugged = 1;
			this.intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
			this.intent.putExtra("testmode", true);
		}
		this.owner.fakeView.getContext().sendBroadcast(this.intent);
		if (this.owner.faking) {
			this.level += this.step;
			// The level climbs 0..100 reported as plugged, then falls reported as unplugged; after
			// 0 it reaches -1, which triggers the restore branch on the next run.
			if (this.level == 100)
				this.step *= -1;
			this.owner.fakeView.postDelayed(this, 200);
		}
	}
}
