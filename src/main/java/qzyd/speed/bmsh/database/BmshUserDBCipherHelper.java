/*
 * Opens a SQLCipher database and creates the single traffic_user table. Each logged-in phone
 * number gets its own database file. loadLibs runs in the constructor, before any database is
 * opened. The version is 1 and onUpgrade does nothing, so raising the version leaves the existing
 * table unchanged.
 */
package qzyd.speed.bmsh.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import qzyd.speed.bmsh.constants.TableColumn.TableBMSHUser;
import qzyd.speed.bmsh.constants.TableColumn.TableFlowUser;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class BmshUserDBCipherHelper extends SQLiteOpenHelper {

    public static final String DB_PASSWORD = "YOUR_DB_PASSWORD";
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "bmsh_new.xwg";


    public static final String TABLE_NAME_MESSAGE = "traffic_user";


    /**
     * number has no primary key or unique constraint, and level defaults to 1 when an insert omits
     * it.
     */
    private final String TABLE_CREATE_FLOW_USER =
            "create table if not exists " + TABLE_NAME_MESSAGE + "("
                    + TableFlowUser.NUMBER + " TEXT ,"
                    + TableBMSHUser.LEVEL + " integer default 1,"
                    + TableBMSHUser.NICKNAME + " TEXT,"
                    + TableBMSHUser.TYPE + " integer,"
                    + TableBMSHUser.HEADPIC + " TEXT,"
                    + TableBMSHUser.EXTR + " TEXT," + "extra2 TEXT)";

    public BmshUserDBCipherHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                  int version) {
        super(context, name, factory, version);

        // SQLCipher's native libraries must be loaded before the first getReadableDatabase call.
        SQLiteDatabase.loadLibs(context);
    }


    // one database file per logged-in phone number
    public BmshUserDBCipherHelper(Context context) {
        // The file name is the login number, an underscore, then DB_NAME, such as
        // "<number>_bmsh_new.xwg". If the lookup returns null, concatenation yields
        // "null_bmsh_new.xwg".
        this(context, PhoneInfoUtils.getLoginPhoneNum(App.context)+ "_"+DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE_FLOW_USER);
    }

    /**
     * Empty body: an existing database keeps its schema whatever the version numbers.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
