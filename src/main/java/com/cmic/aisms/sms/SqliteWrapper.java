/*
 * Runs content resolver queries so that one SQLite failure, the message "unable to open database
 * file", shows a short low-memory toast and makes query return null. Any other SQLiteException is
 * logged by query and then rethrown from handleLowMemory to the caller.
 */
package com.cmic.aisms.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.cmic.aisms.R;

public final class SqliteWrapper {
    private static boolean isUnableToOpenDb(SQLiteException e) {
        // Exact, case-sensitive comparison of the whole message; any other wording is rethrown.
        return e.getMessage().equals("unable to open database file");
    }
    
    public static void handleLowMemory(Context context, SQLiteException e) {
        if (isUnableToOpenDb(e)) {
            Toast.makeText(context,
                    R.string.as_toast_low_memory,
                    Toast.LENGTH_SHORT).show();
        } else {
            throw e;
        }
    }
    
    public static Cursor query(Context context, ContentResolver resolver, Uri uri,
            String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SQLiteException e) {
            Log.e("ASSqliteWrapper", "Catch a SQLiteException when query: ", e);
            handleLowMemory(context, e);
            // Null here means the database could not be opened, so callers must check for it.
            return null;
        }
    }

}
