/*
 * Runs one provider query and turns any exception into a logged null result; the caller still
 * closes a returned cursor.
 */
package com.cmic.aisms.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/** A provider query that gives null instead of throwing (missing provider or permission). */
public class SafeQueryHelper {

    public static Cursor safeQuery(Context context, ContentResolver resolver, Uri uri, String[] projection,
                                   String selection, String[] selectionArgs, String sortOrder) {
        try {
            // query may itself return null, so a null result does not by itself mean an exception
            // was caught.
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            Log.e("SafeQueryHelper", "query " + uri + ": " + e);
            return null;
        }
    }
}
