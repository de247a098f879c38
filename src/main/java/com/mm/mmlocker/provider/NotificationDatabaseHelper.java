/*
 * Opens the app's notifications SQLite database and defines its single table. Any version upgrade
 * drops the table and recreates it empty, so every stored row is lost rather than migrated.
 */
package com.mm.mmlocker.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDatabaseHelper extends SQLiteOpenHelper {
	// Database Version
	private static final int DATABASE_VERSION = 2;
	// Database Name
	private static final String DATABASE_NAME = "com.mm.mmlocker_notifications_Notification";

	public NotificationDatabaseHelper(Context context) {
		// Passing null uses the default cursor factory, and raising DATABASE_VERSION makes the
		// helper call onUpgrade on the next open.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// create the MMLocker's database table
		String notificationDB = "CREATE TABLE notifications(_id integer primary key autoincrement, "
				+ "package_name text not null, "
				+ "notif_id integer, "
				+ "notif_title text, "
				+ "notif_text text, "
				+ "notif_count integer, "
				+ "notif_icon_id long, "
				+ "notif_large_icon_file_name text, "
				+ "notif_time text ); ";
		db.execSQL(notificationDB);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS notifications");

		onCreate(db);
	}

}
