/*
 * Wraps the writable notifications database with insert, delete, update and query calls against
 * its single table. open must run before any other call, since db stays null until then.
 */
package com.mm.mmlocker.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class NotificationStore {
	/**
	 * _id must stay first, because insert reads the new row's id from column 0.
	 */
	public static final String[] PROJECTION = new String[] { BaseColumns._ID,
			"package_name", "notif_id", "notif_title", "notif_text",
			"notif_count", "notif_icon_id", "notif_large_icon_file_name",
			"notif_time" };

	private SQLiteDatabase db;
	private NotificationDatabaseHelper helper;

	public NotificationStore(Context context) {
		helper = new NotificationDatabaseHelper(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public long insert(ContentValues initialValues) {
		long rowId = db.insert("notifications", null, initialValues);

	
		// On success the id returned is not rowId but the _id of the row that the unsorted
		// full-table query yields last; a failed insert passes -1 through.
		if (rowId !=-1) {
			Cursor cursor = db.query("notifications", PROJECTION, null, null,
					null, null, null);
			long lastId = -1;
			try {
				if (cursor.moveToLast()) {
					lastId = cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
			return lastId;
		} 

		return rowId;
	}

	public int deleteMatching(String where, String[] args) {
		return db.delete("notifications", where, args);
	}

	public int deleteById(String _id) {

		// The id is bound as an argument rather than joined into the clause text.
		return db.delete("notifications", BaseColumns._ID + " =? ",
				new String[] { _id });
	}


	public int update(ContentValues values, String where, String[] args) {
		return db.update("notifications", values, where, args);
	}


	// The requested projection is not used; all columns are always returned.
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return db.query("notifications", PROJECTION, selection, selectionArgs,
				null, null, sortOrder);
	}

}
