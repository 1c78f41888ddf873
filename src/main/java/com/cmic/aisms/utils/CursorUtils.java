/*
 * Checks whether a cursor is non-null and not yet closed.
 */
package com.cmic.aisms.utils;

import android.database.Cursor;

public class CursorUtils {

    /**
     * 是否打开
     */
    public static boolean isOpen(Cursor c) {
        return (c != null && !c.isClosed());
    }
}
