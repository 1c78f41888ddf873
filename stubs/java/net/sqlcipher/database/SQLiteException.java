// Stand-in for SQLCipher for Android: the database error it throws (a net.sqlcipher.SQLException).
package net.sqlcipher.database;

public class SQLiteException extends net.sqlcipher.SQLException {
    public SQLiteException(String error) {
        super(error);
    }
}
