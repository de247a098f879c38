/*
 * Passes each message to MessageHandler first, then maps heads-up codes to status bar calls. Codes
 * not listed get only the base handling.
 */
package com.mm.mmlocker.statusbar.phone;

import android.os.Message;

import com.mm.mmlocker.statusbar.MessageHandler;

/**
 * 手机消息处理类
 */
class PhoneMessageHandler extends MessageHandler
{
	final PhoneStatusBar statusBar;

	PhoneMessageHandler(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void handleMessage(Message m)
	{
		super.handleMessage(m);
		switch (m.what)
		{
			case PhoneStatusBar.MSG_SHOW_HEADS_UP:
				this.statusBar.showHeadsUp();
				break;
			case PhoneStatusBar.MSG_HIDE_HEADS_UP:
				this.statusBar.hideHeadsUp();
				break;
			case PhoneStatusBar.MSG_SHAKE_HEADS_UP:
				this.statusBar.shakeHeadsUp();
				break;
			// The release message and code 1031 both release every heads-up entry before updating
			// heads-up state with false. Code 1028 updates it with true without releasing
			// anything.
			case PhoneStatusBar.MSG_RELEASE_HEADS_UP:
				this.statusBar.headsUpManager.releaseAll();
				this.statusBar.updateHeadsUpState(false);
				break;
			case 1031:
				this.statusBar.headsUpManager.releaseAll();
				this.statusBar.updateHeadsUpState(false);
				break;
			case 1028:
				this.statusBar.updateHeadsUpState(true);
				break;
		}
	}
}
