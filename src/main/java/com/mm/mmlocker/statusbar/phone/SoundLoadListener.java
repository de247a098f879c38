/*
 * Plays the static soundId once when any sample finishes loading, at full volume, priority 1, with
 * no loop and normal rate. The load status is not checked.
 */
package com.mm.mmlocker.statusbar.phone;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener
{
	// 外部类
	final PhoneStatusBar statusBar;

	SoundLoadListener(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
	{
		PhoneStatusBar.soundPool.play(PhoneStatusBar.soundId, 1.0F, 1.0F, 1, 0, 1.0F);
	}
}
