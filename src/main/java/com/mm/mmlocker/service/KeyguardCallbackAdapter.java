/*
 * Implements LockCallback for KeyguardService with empty onShown, onDismissed and onCancelled
 * handlers, so lock screen events cause no action here.
 */
package com.mm.mmlocker.service;

import com.mm.mmlocker.callback.LockCallback;

/**
 * 
 *锁屏界面回调适配器
 */
class KeyguardCallbackAdapter implements LockCallback{

	final KeyguardService service;
	
	KeyguardCallbackAdapter(KeyguardService svr){
		this.service = svr;
	}
	@Override
	public void onShown() {
	}

	@Override
	public void onDismissed() {
	}

	@Override
	public void onCancelled() {
	}

}
