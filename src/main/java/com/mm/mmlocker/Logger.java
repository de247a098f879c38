/*
 * Static warning logger: each call goes to Android's log while logEnabled is set, and to
 * writeToFile while fileLogEnabled is set, which starts off.
 */
package com.mm.mmlocker;

import android.os.Environment;
import android.util.Log;

public class Logger {
	public static boolean logEnabled = true;
	public static boolean fileLogEnabled = false;

	private static final String logFilePath = Environment
			.getExternalStorageDirectory() + "/HiApplock/.temp/slog";

	public static void warn(String tag, String str) {
		if (logEnabled) {
			Log.w(tag, str);
		}
		if (fileLogEnabled) {
			writeToFile(tag, str);
		}
	}

	public static void warnWithError(String tag, String str, Throwable t) {
		if (logEnabled) {
			Log.w(tag, str, t);
		}
		if (fileLogEnabled) {
			writeToFile(tag, str);
		}
	}

	private static void writeToFile(String tag, String str) {

	}
}
