/*
 * Reads and writes user-profile rows in the encrypted SQLCipher table traffic_user. A lazily
 * created singleton holds one BmshUserDBCipherHelper. Each method opens the database with the
 * helper's password, runs its statement (or one insert per user), and closes the database before
 * returning. Reads map columns by position into BMSHUser, and writes bind text values through
 * placeholders. The helper picks its file name from the login number when it is built, so the
 * singleton stays tied to whichever number was logged in at that time.
 */
package qzyd.speed.bmsh.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

import qzyd.speed.nethelper.beans.BMSHUser;
import qzyd.speed.bmsh.constants.TableColumn.TableBMSHUser;
import qzyd.speed.nethelper.app.App;

public class BMSHUserInfoDB {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private volatile static BMSHUserInfoDB mInstance = null;

    private BmshUserDBCipherHelper dbCipherHelper;

    private BMSHUserInfoDB(Context context) {
        // The application context is kept so the helper never holds a shorter-lived activity.
        dbCipherHelper = new BmshUserDBCipherHelper(context.getApplicationContext());
    }

    /**
     * Double-checked locking on BmshUserDBCipherHelper.class means at most one instance is built,
     * and later calls take no lock.
     */
    public static BMSHUserInfoDB getInstance() {
        if (mInstance == null) {
            synchronized (BmshUserDBCipherHelper.class) {
                if (mInstance == null) {
                    mInstance = new BMSHUserInfoDB(App.context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns one BMSHUser per row, or an empty list for an empty table. If rawQuery throws
     * SQLException, the list was never created and null is returned. A failure partway through the
     * loop returns the rows read so far.
     */
    public ArrayList<BMSHUser> queryAllMessages() {
        SQLiteDatabase db = dbCipherHelper.getReadableDatabase(BmshUserDBCipherHelper.DB_PASSWORD);
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(BmshUserDBCipherHelper.TABLE_NAME_MESSAGE);
        ArrayList<BMSHUser> listMessageInfos = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sb.toString(), null);
            listMessageInfos = new ArrayList<BMSHUser>();
            while (cursor.moveToNext()) {
                BMSHUser messageInfo = new BMSHUser();
                // Positions follow the create statement: 0 number, 1 level, 2 nickName, 3 type, 4
                // headPic, 5 extra1. Integer columns are read as strings and parsed, and a
                // NumberFormatException from the parse is not caught below.
                messageInfo.setMsisdn(cursor.getString(0));
                messageInfo.setLevel(Integer.parseInt(cursor.getString(1)));
                messageInfo.setNickName(cursor.getString(2));
                messageInfo.setType(Integer.parseInt(cursor.getString(3)));
                messageInfo.headPic = cursor.getString(4);
                messageInfo.setHeadPortraitBaseUrl(cursor.getString(5));
                listMessageInfos.add(messageInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return listMessageInfos;
    }


    /**
     * The int is appended directly, so type 1 gives "select * from traffic_user where type=1";
     * column reads match queryAllMessages.
     */
    public ArrayList<BMSHUser> queryMessagesByType(int type) {
        SQLiteDatabase db = dbCipherHelper.getReadableDatabase(BmshUserDBCipherHelper.DB_PASSWORD);
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(BmshUserDBCipherHelper.TABLE_NAME_MESSAGE);
        sb.append(" where ");
        sb.append(TableBMSHUser.TYPE);
        sb.append("=");
        sb.append(type);
        ArrayList<BMSHUser> listMessageInfos = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sb.toString(), null);
            listMessageInfos = new ArrayList<BMSHUser>();
            while (cursor.moveToNext()) {
                BMSHUser messageInfo = new BMSHUser();
                messageInfo.setMsisdn(cursor.getString(0));
                messageInfo.setLevel(Integer.parseInt(cursor.getString(1)));
                messageInfo.setNickName(cursor.getString(2));
                messageInfo.setType(Integer.parseInt(cursor.getString(3)));
                messageInfo.headPic = cursor.getString(4);
                messageInfo.setHeadPortraitBaseUrl(cursor.getString(5));

                listMessageInfos.add(messageInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return listMessageInfos;
    }

    /**
     * Updates the stored row of the user with the same number.
     * @param user
     */
    public void updateUserInfo(BMSHUser user) {
        SQLiteDatabase db = dbCipherHelper.getReadableDatabase(BmshUserDBCipherHelper.DB_PASSWORD);
        StringBuffer sb = new StringBuffer();
        sb.append("update ").append(BmshUserDBCipherHelper.TABLE_NAME_MESSAGE).append(" set ")
                .append(TableBMSHUser.LEVEL).append(" = ").append(user.level).append(" , ")
                .append(TableBMSHUser.NICKNAME).append(" = ? ,")
                .append(TableBMSHUser.HEADPIC).append(" = ? ,")
                .append(TableBMSHUser.EXTR).append(" = ? ,")
                .append(TableBMSHUser.TYPE).append(" = ").append(user.type)
                .append(" where ").append(TableBMSHUser.NUMBER).append(" = ?");
        try {
            db.execSQL(sb.toString(), new Object[]{String.valueOf(user.nickName), String.valueOf(user.headPic),
                    String.valueOf(user.getHeadPortraitBaseUrl()), String.valueOf(user.msisdn)});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Writes status into the type column of every row whose number matches phone.
     */
    public void updateUserStatus(String phone,int status) {
        SQLiteDatabase db = dbCipherHelper.getReadableDatabase(BmshUserDBCipherHelper.DB_PASSWORD);
        StringBuffer sb = new StringBuffer();
        sb.append("update ").append(BmshUserDBCipherHelper.TABLE_NAME_MESSAGE).append(" set ")
                .append(TableBMSHUser.TYPE).append(" = ").append(status)
                .append(" where ").append(TableBMSHUser.NUMBER).append(" = ?");
        try {
            db.execSQL(sb.toString(), new Object[]{String.valueOf(phone)});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Returns before opening the database for a null or empty list. Each user is inserted on its
     * own with no transaction, so a failed insert is logged, the loop continues, and earlier rows
     * stay. The schema has no unique key on number, so inserting an existing number adds a second
     * row.
     */
    public void insertUsers(List<BMSHUser> userInfos) {
        if (userInfos == null || userInfos.size() == 0) {
            return;
        }
        SQLiteDatabase db = dbCipherHelper.getReadableDatabase(BmshUserDBCipherHelper.DB_PASSWORD);
        for (BMSHUser messageInfo : userInfos) {
            StringBuffer sb = new StringBuffer();
            sb.append("INSERT INTO ");
            sb.append(BmshUserDBCipherHelper.TABLE_NAME_MESSAGE);
            sb.append(" (");
            sb.append(TableBMSHUser.NUMBER + ",");
            sb.append(TableBMSHUser.NICKNAME + ",");
            sb.append(TableBMSHUser.LEVEL + ",");
            sb.append(TableBMSHUser.HEADPIC + ",");
            sb.append(TableBMSHUser.EXTR + ",");
            sb.append(TableBMSHUser.TYPE);
            sb.append(") values (");
            sb.append("?,");
            sb.append("?,");
            sb.append("?,");
            sb.append("?,");
            sb.append("?,");
            sb.append("?");
            sb.append(")");
            try {
                // level and type are bound as strings; SQLite's integer column affinity turns
                // numeric text like "2" back into an integer.
                db.execSQL(sb.toString(), new Object[]{String.valueOf(messageInfo.msisdn),
                        String.valueOf(messageInfo.nickName), String.valueOf(messageInfo.level),
                        String.valueOf(messageInfo.headPic), String.valueOf(messageInfo.getHeadPortraitBaseUrl()),
                        String.valueOf(messageInfo.type)});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        db.close();
    }

}
