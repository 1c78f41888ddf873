/*
 * Stores each slot as one row of the account database's config table, holding the value as text
 * with a type code, and get parses the text back by that code. Without a database, set does
 * nothing and get returns null. ConfigFactory supplies the table's schema to whatever database it
 * is registered with.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.core.storagebase.IFactory;
import com.yuntongxun.ecsdk.core.storagebase.ISQLiteDatabase;

/**
 * The current account's settings (log flags, device id, login params ...): numbered slots in the
 * account database's config table; each value keeps its type (int, long, boolean, string).
 */
public class ConfigStorage implements IConfigStorage {

    private static final String TABLE = "config";

    /**
     * These codes are stored in the rows, so changing a number makes existing rows read back as a
     * different type.
     */
    private static final int TYPE_INT = 1;
    private static final int TYPE_LONG = 2;
    private static final int TYPE_STRING = 3;
    private static final int TYPE_BOOLEAN = 4;
    private static final int TYPE_FLOAT = 5;

    private final ISQLiteDatabase mDatabase;

    public ConfigStorage() {
        this(null);
    }

    public ConfigStorage(ISQLiteDatabase database) {
        mDatabase = database;
    }

    @Override
    public void set(int key, Object value) {
        if (mDatabase == null) {
            return;
        }
        if (value == null) {
            // A null value deletes the slot's row.
            mDatabase.delete(TABLE, "id=?", new String[]{String.valueOf(key)});
            return;
        }
        int type;
        // Any value that is not an Integer, Long, Boolean or Float is stored as a string through
        // String.valueOf, so a Double 1.5 comes back as the String "1.5".
        if (value instanceof Integer) {
            type = TYPE_INT;
        } else if (value instanceof Long) {
            type = TYPE_LONG;
        } else if (value instanceof Boolean) {
            type = TYPE_BOOLEAN;
        } else if (value instanceof Float) {
            type = TYPE_FLOAT;
        } else {
            type = TYPE_STRING;
        }
        ContentValues values = new ContentValues();
        values.put("id", key);
        values.put("type", type);
        values.put("value", String.valueOf(value));
        // id is the primary key, so replace overwrites the earlier row: setting slot 6 to 1 leaves
        // one row (6, 1, "1"), and get(6) returns Integer 1.
        mDatabase.replace(TABLE, "id", values);
    }

    @Override
    public Object get(int key) {
        if (mDatabase == null) {
            return null;
        }
        Cursor cursor = mDatabase.rawQuery("select type, value from " + TABLE + " where id = ?", new String[]{String.valueOf(key)});
        // A null cursor or a missing row both give null.
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            int type = cursor.getInt(0);
            String value = cursor.getString(1);
            switch (type) {
                case TYPE_INT:
                    return Integer.valueOf(value);
                case TYPE_LONG:
                    return Long.valueOf(value);
                case TYPE_BOOLEAN:
                    return Boolean.valueOf(value);
                case TYPE_FLOAT:
                    return Float.valueOf(value);
                default:
                    return value;
            }
        } finally {
            // The cursor is closed on every path, including after a parse exception.
            cursor.close();
        }
    }

    /** Creates the config table. */
    public static class ConfigFactory implements IFactory {
        @Override
        public String[] buildSql() {
            // IF NOT EXISTS lets this run on every database open without touching existing rows.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + TABLE + " ( id INTEGER PRIMARY KEY, type INT, value TEXT )"};
        }
    }
}
