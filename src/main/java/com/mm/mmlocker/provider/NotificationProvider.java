/*
 * Exposes the notifications table to other components as a content provider, turning content URIs
 * into calls on a NotificationStore opened in onCreate. A URI naming the whole table runs the
 * caller's selection unchanged. A URI ending in a row id restricts the selection to that _id and
 * joins it with any caller clause through prependArg. Insert always tells the content resolver
 * about the change so observers refresh, while delete and update do so only when a row was
 * affected. Any other URI makes each operation throw IllegalArgumentException.
 */
package com.mm.mmlocker.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
 * A simple few class database acting as ContentProvider
 * for MMLockers's notifications management.
 */
public class NotificationProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.mm.mmlocker.provider.notifier/notifications");
    /**
     * Code 10 matches the table URI and code 20 matches the table URI followed by a numeric id;
     * anything else yields NO_MATCH.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.mm.mmlocker.provider.notifier", "notifications",
                10);
        uriMatcher.addURI("com.mm.mmlocker.provider.notifier",
                "notifications/#", 20);
    }

    private NotificationStore store;

    @Override
    public int delete(Uri uri, String where, String[] args) {
        int count;
        switch (uriMatcher.match(uri)) {
            case 10:
                // The caller's clause and arguments go to the store unchanged, so a null clause
                // deletes every row.
                count = store.deleteMatching(where, args);
                break;
            // A where clause only narrows the row the id from the path names, as in update.
            case 20:
                 String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(where)) {
                    count = store.deleteById(id);
                } else {
                    count = store.deleteMatching(BaseColumns._ID + "=?"
                            + " and (" + where + ")", prependArg(id, args));
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (count > 0) {
            // Observers are notified only when at least one row was removed.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        switch (uriMatcher.match(uri)) {
            case 10:
                // Only the table URI accepts inserts; a URI with a row id falls to the default
                // case and throws.
                long id = store.insert(initialValues);
                // The returned Uri is the row's own under CONTENT_URI: 7 gives ".../notifications/7".
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(CONTENT_URI, id);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        store = new NotificationStore(getContext());
        store.open();
        // The store was just constructed, so this returns true.
        return store != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where,
                        String[] args, String sort) {
        // As in delete and update: the id from a row's path narrows the query.
        switch (uriMatcher.match(uri)) {
            case 10:
                return store.query(projection, where, args, sort);
            case 20:
                String id = uri.getLastPathSegment();
                return store.query(projection, BaseColumns._ID + "=?"
                        + (TextUtils.isEmpty(where) ? "" : " and (" + where + ")"), prependArg(id, args), sort);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
                      String[] args) {
        int count;
        switch (uriMatcher.match(uri)) {
            case 10:
                count = store.update(values, where, args);
                break;
            case 20:
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(where)) {
                    count = store.update(values, BaseColumns._ID + "=?",
                            new String[] { id });
                } else {
                    count = store.update(values, BaseColumns._ID + "=?"
                            + " and (" + where + ")", prependArg(id, args));
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    private static String[] prependArg(String first, String[] rest) {
        // Builds the argument array with the id first, matching the _id placeholder that leads
        // every combined selection: id 7 with args a and b gives 7, a, b, and null args give just
        // 7.
        int restLength = rest == null ? 0 : rest.length;
        String[] combined = new String[restLength + 1];
        combined[0] = first;
        if (restLength > 0) {
            System.arraycopy(rest, 0, combined, 1, restLength);
        }
        return combined;
    }

}
