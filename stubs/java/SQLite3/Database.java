// Stand-in for the javasqlite-style "SQLite3" wrapper the app bundled (renamed package, not on Maven
// Central): the same calls handed on to android.database.sqlite. key() takes the password but the file
// is not encrypted here.
package SQLite3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Database {

    private SQLiteDatabase db;

    /** mode bits as in javasqlite: 2 = read-write, 4 = create. */
    public void open(String filename, int mode) throws Exception {
        try {
            int flags = (mode & 2) != 0 ? SQLiteDatabase.OPEN_READWRITE : SQLiteDatabase.OPEN_READONLY;
            if ((mode & 4) != 0) {
                flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
            }
            db = SQLiteDatabase.openDatabase(filename, null, flags);
        } catch (RuntimeException e) {
            throw new Exception(e.getMessage());
        }
    }

    public void key(String key) throws Exception {
        if (db == null) {
            throw new Exception("database not open");
        }
    }

    /** Runs one statement; the callback (unused by the app) may be null. */
    public void exec(String sql, Object callback) throws Exception {
        get_table(sql, null);
    }

    /** Runs a statement and returns its result rows (all columns as text). */
    public TableResult get_table(String sql, String[] args) throws Exception {
        if (db == null) {
            throw new Exception("database not open");
        }
        TableResult result = new TableResult();
        try {
            Cursor cursor = db.rawQuery(sql, args);
            try {
                result.columns = cursor.getColumnNames();
                result.ncolumns = result.columns.length;
                while (cursor.moveToNext()) {
                    String[] row = new String[cursor.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = cursor.isNull(i) ? null : cursor.getString(i);
                    }
                    result.rows.add(row);
                }
                result.nrows = result.rows.size();
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new Exception(e.getMessage());
        }
        return result;
    }

    public void close() throws Exception {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
