/*
 * Keeps KeyguardService running. Each pass scans the running services for its class name and
 * starts it if it is missing. Each pass then posts observer.watchdog on the observer's handler to
 * run again after ten seconds.
 */
package com.mm.mmlocker.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

//服务看门狗10秒一次
	class ServiceWatchdog implements Runnable{
		
		final ObserveService observer;
		
		ServiceWatchdog(ObserveService svr){
			this.observer = svr;
		}
		
		@Override
		public void run() {
			// Each look starts afresh, so a service that stopped since the last look is started.
			observer.keyguardRunning = false;
			for(ActivityManager.RunningServiceInfo svc : ((ActivityManager)observer.getSystemService(Context.ACTIVITY_SERVICE)).
					getRunningServices(Integer.MAX_VALUE)){
				if("com.mm.mmlocker.service.KeyguardService".equals(svc.service.getClassName())){
					observer.keyguardRunning = true;
				}		                
			}
			//服务没开就开一下
			if (!observer.keyguardRunning) {
				Intent intent = new Intent(observer.getApplicationContext(),KeyguardService.class);
				observer.startService(intent);
			}
			// The next pass is posted whatever this pass found, so the check repeats for as long
			// as the handler runs.
			observer.handler.postDelayed(observer.watchdog, 10 * 1000);
		}
	
	}
