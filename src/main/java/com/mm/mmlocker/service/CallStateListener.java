/*
 * Tracks the phone's call state in KeyguardService's static inCall flag and hides or shows the
 * keyguard around calls. Ringing hides a keyguard that is showing. Going idle shows it again if
 * keyguardShowing is still true. Off-hook only marks the call.
 */
package com.mm.mmlocker.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.mm.mmlocker.keyguard.KeyguardApplication;

class CallStateListener extends PhoneStateListener{

	final KeyguardService service;
	
	CallStateListener(KeyguardService parent){
		this.service = parent;
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE: // 待机中
			KeyguardService.inCall = false;
			if (KeyguardService.keyguardShowing == true) {
				// When this listener was built with a null service, the application instance is
				// used as the context.
				KeyguardService.showKeyguard(service == null ? KeyguardApplication.getInstance() : service);
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING: // 响铃
			KeyguardService.inCall = true;
			if (KeyguardService.keyguardShowing) {
				KeyguardService.hideKeyguard();
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK: // 接通
			KeyguardService.inCall = true;
			break;
		}
	}

}
