/*
 * Each call opens its own PreferenceDatabase, does one read or one write, and closes the database
 * in a finally block, so no connection outlives the call. updatePreference works as an upsert of
 * values made by buildPreferenceValues, and queryPreference returns only the value's text.
 */
package com.mm.mmlocker.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the rows of PreferenceDatabase. Selections take their values as arguments
 * ("preferences_key = ? " with the key).
 */
public final class PreferenceResolver {
    private PreferenceResolver() {
    }

    /** The value of the first matching row, or null when no row matches. */
    public static String queryPreference(Context context, String[] projection, String selection,
            String[] args, String sortOrder) {
        PreferenceDatabase database = new PreferenceDatabase(context);
        try {
            Cursor cursor = database.getReadableDatabase().query(PreferenceDatabase.TABLE,
                    projection, selection, args, null, null, sortOrder);
            try {
                // An empty result gives null, which looks the same as a matching row whose value
                // is null.
                if (!cursor.moveToFirst()) {
                    return null;
                }
                int value = cursor.getColumnIndex(PreferenceDatabase.VALUE);
                // If the projection leaves out the value column, column 0 is read instead; a null
                // projection includes every column.
                return cursor.getString(value < 0 ? 0 : value);
            } finally {
                cursor.close();
            }
        } finally {
            database.close();
        }
    }

    /**
     * Updates the matching rows; when none matches, the values are inserted as a new row. Returns
     * the number of rows written.
     */
    public static int updatePreference(Context context, ContentValues values, String where,
            String[] args) {
        PreferenceDatabase database = new PreferenceDatabase(context);
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            db.beginTransaction();
            try {
                // If the values' key already exists in a row the where clause missed, the unique
                // key makes the insert fail and 0 is returned. For example, writing
                // key_premium_user when no such row exists updates 0 rows, inserts one and returns
                // 1.
                int count = db.update(PreferenceDatabase.TABLE, values, where, args);
                if (count == 0 && db.insert(PreferenceDatabase.TABLE, null, values) != -1) {
                    count = 1;
                }
                // The update and the insert commit together; an exception before this line makes
                // endTransaction roll back both.
                db.setTransactionSuccessful();
                return count;
            } finally {
                db.endTransaction();
            }
        } finally {
            database.close();
        }
    }

    public static ContentValues buildPreferenceValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(PreferenceDatabase.KEY, key);
        values.put(PreferenceDatabase.VALUE, value);
        return values;
    }
}
