// Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteOpenHelper), over
// android.database.sqlite.SQLiteOpenHelper (SQLCipher's native code cannot load under Robolectric).
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase wrapped;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * The password is ignored, while SQLCipher uses it as the key to open or create the encrypted
     * database.
     */
    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return new SQLiteDatabase(helper.getWritableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return new SQLiteDatabase(helper.getReadableDatabase());
    }

    public synchronized void close() {
        helper.close();
    }
}
