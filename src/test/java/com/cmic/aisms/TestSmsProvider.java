/*
 * Keeps messages in an in-memory SQLite table and serves three URI shapes from it. An mms-sms URI
 * ending in a non-numeric segment gets the thread summary or the address list. An mms-sms URI
 * ending in a number gets that thread's messages. Any other URI reads the sms table, narrowed to
 * received rows for inbox paths. add() is how tests put rows in, with one change notification
 * each, while insert, update and delete go straight to the table.
 */
package com.cmic.aisms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The phone's SMS store for the tests: content://sms (and its inbox) over an in-memory table, the
 * per-thread message view of content://mms-sms/conversations/<thread>, and, as Android's provider serves them,
 * the threads (content://mms-sms/conversations) and their addresses (content://mms-sms/canonical-addresses).
 * The test puts the rows; observers of content://sms hear of each.
 */
public class TestSmsProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database tied to this provider instance, so each
        // provider built in a test starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, body TEXT, date INTEGER,"
                + " read INTEGER DEFAULT 0, type INTEGER DEFAULT 1, status INTEGER DEFAULT -1, seen INTEGER DEFAULT 0)");
        // UNIQUE on address lets the INSERT OR IGNORE in query() give each address one id that
        // stays the same across later queries.
        db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE)");
        return true;
    }

    /**
     * Callers choose the _id; read, type, status and seen take their column defaults, so each
     * added row is an unread message of type 1, the type the inbox filter selects.
     */
    public void add(long id, long threadId, String address, String body, long date) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("thread_id", threadId);
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        db.insert("sms", null, v);
        // as the phone's store does when a message arrives
        getContext().getContentResolver().notifyChange(Uri.parse("content://sms/inbox/" + id), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("mms-sms".equals(uri.getAuthority()) && !uri.getPathSegments().get(uri.getPathSegments().size() - 1).matches("\\d+")) {
            // each address gets its recipient id once, as the phone's store keeps them
            db.execSQL("INSERT OR IGNORE INTO canonical_addresses (address) SELECT address FROM sms");
            // The thread summary has one row per thread_id: the latest date, the message count,
            // the space-separated ids of its addresses, and its newest body as snippet. read is
            // the lowest read flag, so one unread message marks the whole thread unread.
            String table = "/canonical-addresses".equals(uri.getPath()) ? "canonical_addresses"
                    : "(SELECT thread_id AS _id, MAX(date) AS date, COUNT(*) AS message_count, (SELECT group_concat(c._id, ' ')"
                    + " FROM canonical_addresses c WHERE c.address IN (SELECT address FROM sms m WHERE m.thread_id = s.thread_id))"
                    + " AS recipient_ids, (SELECT body FROM sms b WHERE b.thread_id = s.thread_id ORDER BY date DESC LIMIT 1)"
                    + " AS snippet, 0 AS snippet_cs, MIN(read) AS read, 0 AS error, 0 AS has_attachment FROM sms s GROUP BY thread_id)";
            // The caller's projection, selection and sort order apply to the derived table, so
            // they must use its aliased names such as _id, date and snippet.
            return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        }
        if ("mms-sms".equals(uri.getAuthority())) {
            String thread = uri.getLastPathSegment();
            // Columns that a combined conversation cursor carries for MMS are filled with
            // constants so readers expecting that layout find them; normalized_date copies date
            // and rows come oldest first.
            return db.rawQuery("SELECT 'sms' AS transport_type, _id, thread_id, address, body, date, read, type, status, seen,"
                    + " NULL AS sub, 0 AS sub_cs, 0 AS m_type, 0 AS msg_box, 0 AS d_rpt, 0 AS rr, 0 AS v, NULL AS ct_l,"
                    + " NULL AS ct_t, 0 AS pri, 0 AS read_status, date AS normalized_date FROM sms WHERE thread_id = ?"
                    + " ORDER BY date ASC", new String[]{thread});
        }
        String where = selection;
        if (uri.getPath() != null && uri.getPath().startsWith("/inbox")) {
            where = where == null ? "type = 1" : "type = 1 AND (" + where + ")";
        }
        return db.query("sms", projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("sms", null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update ignore the URI, so a path naming one message still applies the
        // selection across the whole table.
        return db.delete("sms", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("sms", values, selection, selectionArgs);
    }
}
