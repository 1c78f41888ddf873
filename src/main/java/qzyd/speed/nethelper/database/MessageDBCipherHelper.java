/*
 * Defines the SQLCipher-encrypted message store: its two tables, a database file name tied to the
 * logged-in number, and the native-library loading that must happen before any open.
 * MessageDBCipherManager opens it with DB_PASSWORD and reads the messages columns by position, so
 * the column order in the create statement is part of its contract.
 */
package qzyd.speed.nethelper.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 描述：信息数据库
 */

public class MessageDBCipherHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "messageDB.xwg";
    private static final int DB_VERSION =1;
    public static final String TABLE_NAME_MESSAGE="messages";

    public static final String TABLE_NAME_UPDATE="update_time";
    public static final String DB_PASSWORD = "DB_PASSWORD_PLACEHOLDER";

    /**
     * Column order fixes the cursor indexes MessageDBCipherManager uses: id 0, content 1, readType
     * 2, receiveTime 3, title 4, type 5, activityPicUrl 6, then jumpType 9 through tcdealType 15.
     * The manager treats readType 0 as unread, 1 as read and -1 as soft-deleted.
     */
    private final String TABLE_CREATE_MESSAGE_TABLE = "create table if not exists " + TABLE_NAME_MESSAGE + " ("
            + "id TEXT ,"
            + "content TEXT,"
            + "readType integer default 0,"
            + "receiveTime TEXT,"
            + "title TEXT,"
            + "type integer,"
            +"activityPicUrl TEXT,"
            +"extraValue TEXT,"
            +"extraValue2 TEXT,"
            +"jumpType integer,"
            +"url TEXT,"
            +"enterTypeId integer,"
            +"code TEXT,"
            +"tcName TEXT,"
            +"effectType integer,"
            +"tcdealType integer "
            +")";


    private final String TABLE_CREATE_UPDATETIME_TABLE = "create table if not exists " + TABLE_NAME_UPDATE + " ("
            + "type integer,"
            + "receiveTime TEXT)";



    public MessageDBCipherHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // SQLCipher's native libraries must be loaded before the helper opens the database, and
        // doing it here covers both constructors.
        SQLiteDatabase.loadLibs(context);

    }

    public MessageDBCipherHelper(Context context){
        // The login phone number read from App.context prefixes the file name, so each number gets
        // its own database file.
        this(context, PhoneInfoUtils.getLoginPhoneNum(App.context)+"_"+DB_NAME, null, DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE_MESSAGE_TABLE);
        db.execSQL(TABLE_CREATE_UPDATETIME_TABLE);
    }

    @Override
    public void onUpgrade(net.sqlcipher.database.SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
