// Stand-in for SQLCipher for Android (net.sqlcipher): its native library cannot load under Robolectric.
// The cursor type SQLCipher hands back; here an android.database.Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
