// Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteDatabase). SQLCipher's native code
// cannot load under Robolectric, so this hands every call on to android.database.sqlite.SQLiteDatabase.
// The password only opens the file here; the data is stored without encryption.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import java.io.File;

public class SQLiteDatabase {

    /**
     * Empty here, while SQLCipher's factory creates the cursors; every method of this stub ignores
     * it.
     */
    public interface CursorFactory {
    }

    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Loads SQLCipher's native libraries; nothing to load for this stand-in. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        // The factory is dropped and the password never reaches Android, so a file that SQLCipher
        // encrypted can't be read through this stub.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
    }

    static class CursorShim extends CursorWrapper implements net.sqlcipher.Cursor {
        CursorShim(android.database.Cursor cursor) {
            super(cursor);
        }
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        try {
            db.execSQL(sql, bindArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    /** Runs one statement (no result). */
    public void rawExecSQL(String sql) {
        execSQL(sql);
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return new CursorShim(db.rawQuery(sql, selectionArgs));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public net.sqlcipher.Cursor rawQuery(String sql, Object[] selectionArgs) {
        String[] args = null;
        if (selectionArgs != null) {
            args = new String[selectionArgs.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = selectionArgs[i] == null ? null : String.valueOf(selectionArgs[i]);
            }
        }
        return rawQuery(sql, args);
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy) {
        try {
            return new CursorShim(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage());
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    /**
     * Android's SQLiteException from update and delete passes through unwrapped, while SQLCipher
     * throws net.sqlcipher.database.SQLiteException, so a catch of only that type misses it here.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public void close() {
        db.close();
    }
}
