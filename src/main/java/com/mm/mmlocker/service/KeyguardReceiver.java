/*
 * Broadcast receiver through which KeyguardService reacts to system events: screen off and on,
 * system dialogs closing, music metadata, the minute tick, battery status and its own
 * dismiss-notification action. Each branch reads or writes state on the service, or static state
 * on KeyguardService, BatteryStatus and MediaInfo, and calls back to show or hide the keyguard.
 * The tick, battery and dismiss checks are separate ifs, so they are tested after whichever first
 * branch matched.
 */
package com.mm.mmlocker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.mm.mmlocker.keyguard.BatteryStatus;
import com.mm.mmlocker.keyguard.KeyguardAbsKeyInputView;
import com.mm.mmlocker.keyguard.KeyguardPatternView;
import com.mm.mmlocker.util.AppInfoTip;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.MediaInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 *锁屏广播接收器
 */
class KeyguardReceiver extends BroadcastReceiver {
	final KeyguardService service;

	KeyguardReceiver(KeyguardService parent){
		this.service = parent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		try {
			// Runs for every broadcast, so closeReason becomes null after any action that carries
			// no "reason" extra.
			service.closeReason = intent.getStringExtra("reason");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 屏幕锁屏
		if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			// Screen-off work is posted to a new Handler on the current thread's looper, so it
			// runs after onReceive returns.
			final Handler handler = new Handler();
			handler.post(new ScreenOffTask(this));
		}
		// 屏幕点亮
		else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			service.onScreenTurnedOn();
			service.screenOff = false;
			// Only a keyguard that is already showing has its lock type 1 or 2 input view told
			// that the screen came on.
			if (KeyguardService.keyguardShowing == true ) {
				// 1 is the PIN, 2 the pattern.
				if (LockPrefs.getLockType(service) == 1)
				{
					KeyguardAbsKeyInputView.onScreenTurnedOn();
				} else if (LockPrefs.getLockType(service) == 2){
					KeyguardPatternView.onScreenTurnedOn();
				}
			}

		} else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				|| action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {


		} else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			// For "globalactions" the panel is hidden and reset, and with lock type 0 the keyguard
			// is hidden too.
			if (service.closeReason != null
					&& service.closeReason.equalsIgnoreCase("globalactions")) {

				if (LockPrefs.getLockType(service) == 0) {
					KeyguardService.getLockController().hidePanel();
					KeyguardService.getLockController().resetPanel();
					KeyguardService.hideKeyguard();
				} else {
					KeyguardService.getLockController().hidePanel();
					KeyguardService.getLockController().resetPanel();
				}

			}else if(service.closeReason != null
					&& service.closeReason.equalsIgnoreCase("homekey")){
				// For "homekey" and "recentapps" the keyguard is shown again only while a call is
				// in progress.
				if (KeyguardService.inCall) {
					KeyguardService.showKeyguard(service);
				}

			}else if(service.closeReason != null
					&& service.closeReason.equalsIgnoreCase("recentapps")){
				if(KeyguardService.inCall){ 
					KeyguardService.showKeyguard(service);
				}
			}

		} else if (action.equals("com.ting.mp3.playinfo_changed")
				|| action.equals("com.android.music.metachanged")
				|| action.equals("com.android.music.playbackcomplete")
				|| action.equals("com.android.music.playstatechanged")
				|| action.equals("com.htc.music.metachanged")
				|| action.equals("fm.last.android.metachanged")
				|| action.equals("com.sec.android.app.music.metachanged")
				|| action.equals("com.nullsoft.winamp.metachanged")
				|| action.equals("com.amazon.mp3.metachanged")
				|| action.equals("com.miui.player.metachanged")
				|| action.equals("com.real.IMP.metachanged")
				|| action.equals("com.sonyericsson.music.metachanged")
				|| action.equals("com.rdio.android.metachanged")
				|| action.equals("com.samsung.sec.android.MusicPlayer.metachanged")
				|| action.equals("com.andrew.apollo.metachanged")
				|| action.equals("com.kugou.android.music.metachanged")
				|| action.equals("com.google.android.music.medialist.CaqPlayQueueSongList")) {
			// Artist and track are stored on every matching broadcast. When the keyguard is
			// showing they are stored again and an "action_media_controller_status" broadcast is
			// sent.
			KeyguardService.artist = intent.getStringExtra("artist");
			KeyguardService.track = intent.getStringExtra("track");
			MediaInfo.setArtist(KeyguardService.artist);
			MediaInfo.setTrack(KeyguardService.track);

			if (KeyguardService.keyguardShowing == true) {
				KeyguardService.artist = intent.getStringExtra("artist");
				KeyguardService.track = intent.getStringExtra("track");
				MediaInfo.setArtist(KeyguardService.artist);
				MediaInfo.setTrack(KeyguardService.track);
				Intent mi = new Intent();
				mi.setAction("action_media_controller_status");
				service.sendBroadcast(mi);
			}
		}

		if (action.equals(Intent.ACTION_TIME_TICK)) {
			if (service.alarmTime != null) {
				// Below Jelly Bean MR2 the time is the day name plus hour:minute in the device's
				// 24- or 12-hour style, for example "Mon07:30" or "Mon7:30". From MR2 on,
				// KeyguardService.formatTime supplies it.
				String time = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
						? KeyguardService.formatTime(service) : (DateFormat.is24HourFormat(service) ? 
								// 24 小时
								new SimpleDateFormat("EEEkk:mm").format(new Date()) : 
									// 12 小时 
									new SimpleDateFormat("EEEh:mm").format(new Date())));
				time = time.replace(" ", "");
				// alarmTime is overwritten with its spaceless form, so "Mon 07:30" becomes
				// "Mon07:30", contains the tick time, and the keyguard is hidden.
				service.alarmTime = service.alarmTime.replace(" ", "");
				if(time!=null && service.alarmTime.contains(time)){
					KeyguardService.hideKeyguard();
				}
			}
		}

		// 获得充电状态
		if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
			int status = intent
					.getIntExtra(BatteryManager.EXTRA_STATUS,
							BatteryManager.BATTERY_STATUS_UNKNOWN);
			// Charging is set only while not already marked charged. Full sets charged.
			// Discharging, not charging and unrecognised values clear both flags. Unknown leaves
			// both as they were. BatteryStatus.update is then called in every case.
			switch (status) {
			case BatteryManager.BATTERY_STATUS_UNKNOWN:
				break;
			case BatteryManager.BATTERY_STATUS_CHARGING:
				if (BatteryStatus.charged) {
					BatteryStatus.charging = false;
				} else {
					BatteryStatus.charging = true;
				}
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				BatteryStatus.charging = false;
				BatteryStatus.charged = false;
				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				BatteryStatus.charging = false;
				BatteryStatus.charged = false;
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				BatteryStatus.charged = true;
				BatteryStatus.charging = false;
				break;
			default:
				BatteryStatus.charging = false;
				BatteryStatus.charged = false;
				break;
			}
			BatteryStatus.update();
		}
		// Opens this app's system details settings page, then shows an AppInfoTip that is created
		// once and kept on the service.
		if (action.equals(KeyguardService.ACTION_DISMISS_NOTIFICATION)) {
			Uri packageURI = Uri.parse("package:"
					+ service.getApplicationContext()
					.getApplicationInfo().packageName);
			Intent settings = new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					packageURI);
			// A new-task flag is required because the activity is started from a service context.
			settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				service.startActivity(settings);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (service.appInfoTip == null) {
				service.appInfoTip = new AppInfoTip(service);
			}
			service.appInfoTip.show();
		}
	}
}
