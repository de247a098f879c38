/*
 * Creates the SQLite file and its preferences table on first open, with unique text keys and
 * nullable text values. Opening, caching and closing are left to SQLiteOpenHelper and to callers
 * such as PreferenceResolver.
 */
package com.mm.mmlocker.billing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A small key/value table (one row a key) for values the settings and the lock service share,
 * such as key_premium_user.
 */
public class PreferenceDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "preferences";
    public static final String KEY = "preferences_key";
    public static final String VALUE = "preferences_value";
    /** The projection of a query: the key and its value. */
    public static final String[] columns = new String[] { KEY, VALUE };

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "com.mm.mmlocker_preferences";

    public PreferenceDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The unique constraint makes an insert of an existing key fail, which is why writers
        // update first and insert only when no row matched.
        db.execSQL("CREATE TABLE " + TABLE + "(_id integer primary key autoincrement, "
                + KEY + " text not null unique, " + VALUE + " text)");
    }

    /**
     * The schema has only version 1. If DATABASE_VERSION is raised, this runs and leaves the table
     * untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
