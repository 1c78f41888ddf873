// Stand-in for SQLCipher for Android (net.sqlcipher): the SQL error it throws.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {
    public SQLException() {
    }

    public SQLException(String error) {
        super(error);
    }
}
