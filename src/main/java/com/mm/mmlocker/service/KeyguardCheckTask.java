/*
 * Check run on KeyguardService's handler. It reads the top package and, once the locker has been
 * seen in front, shows the keyguard again as soon as another package takes the foreground. Below
 * Android M it also recounts the stored notifications and publishes the count. While the keyguard
 * is showing it posts itself again after three seconds, and each repeat uses up one of
 * service.checkCount.
 */
package com.mm.mmlocker.service;

import android.os.Build;

import com.mm.mmlocker.provider.NotificationProvider;
import com.mm.mmlocker.provider.NotificationStore;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.NotificationCounter;

// 检查前台应用，锁屏界面被切走时重新锁屏，并刷新通知数量
class KeyguardCheckTask implements Runnable{
	final KeyguardService service;
	KeyguardCheckTask(KeyguardService svr){
		this.service = svr;
	}
	
	@Override
	public void run() {
		try {
			String top = service.getTopPackageName();
			// For lock types 1 and 2 the allowed package also counts as the locker being in front.
			// Other types compare only against lockerPackage, and skip the check when that is
			// null.
			if (LockPrefs.getLockType(service) == 2 || LockPrefs.getLockType(service) == 1) {
				if (top != null) {
					if (top.equals(service.allowedPackage)|| top.equals(service.lockerPackage)){service.lockerInFront = true;}
					else if(service.lockerInFront){
						KeyguardService.showKeyguard(service);
						// Returning here skips both the notification refresh and the rescheduling
						// below.
						return;
					}
				}
			}else if(top != null && service.lockerPackage != null){
				if(top.equals(service.lockerPackage)){service.lockerInFront = true;}
				else if(service.lockerInFront){
					KeyguardService.showKeyguard(service);
					return;
				}
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				// The count covers every notification row whose _id is not "100".
				service.notificationCursor = service.getContentResolver().
						query(NotificationProvider.CONTENT_URI, NotificationStore.PROJECTION,
								"_id != ? ", new String[]{"100"}, null);
				service.notificationCount = service.notificationCursor.getCount();
				if(service.notificationCursor != null) {
					service.notificationCursor.close();
					service.notificationCursor = null;
				}
				NotificationCounter.setCount(service.notificationCount);
			}
			if(KeyguardService.keyguardShowing && service.checkCount > 0){
				service.handler.postDelayed(service.checkRunnable, 3*1000);
				service.checkCount--;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
