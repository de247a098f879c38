/*
 * Routes doze messages to DozeServiceHost on the looper thread of this handler. Message what 1
 * carries a Runnable, 2 a PendingStatus and 3 no payload; any other code is ignored.
 */
package com.mm.mmlocker.statusbar.phone;

import android.os.Handler;
import android.os.Message;

final class DozeHandler extends Handler
{
	final DozeServiceHost host;

	DozeHandler(DozeServiceHost host)
	{
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				this.host.runWhenAwake((Runnable) msg.obj);
				break;
			case 2:
				this.host.forwardToBar((PendingStatus) msg.obj);
				break;
			case 3:
				this.host.resetDozeState();
				break;
		}
	}
}
