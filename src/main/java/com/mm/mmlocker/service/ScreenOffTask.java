/*
 * Runs KeyguardService's screen-off steps in order: prepare, show the keyguard if lockOnScreenOff
 * is set and no call is active, update the state, then finish.
 */
package com.mm.mmlocker.service;

class ScreenOffTask implements Runnable{

	final KeyguardReceiver receiver;

	ScreenOffTask(KeyguardReceiver parent){
		this.receiver = parent;
	}
	
	@Override
	public void run() {
		receiver.service.prepareScreenOff();
		
		// 不在通话中时显示锁屏
		if(receiver.service.lockOnScreenOff && KeyguardService.inCall != true){
			KeyguardService.showKeyguard(receiver.service);
		}
		receiver.service.updateScreenOffState();
		receiver.service.finishScreenOff();
	}
}
