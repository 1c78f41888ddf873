/*
 * Keeps backed-up SMS records in a plain SQLite table through one process-wide instance built from
 * App.context. Callers must call openDB before checkIsExist or insertSmsList, since both use the
 * mDB field directly, and call closeDB when done; neither method opens or closes it. A record
 * counts as a duplicate only when all five stored fields match.
 */
package qzyd.speed.nethelper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.UniMsg;

/**
 * 短信备份数据
 */
public class SmsBackupDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "smsbackup.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME_SMS_BACKUP = "sms_backup";
    private static SmsBackupDB dbHelper;
    /**
     * Set only by openDB and reset to null by closeDB.
     */
    private SQLiteDatabase mDB = null;

    private final String TABLE_CREATE_SMS_BACKUP = "create table if not exists " + TABLE_NAME_SMS_BACKUP + "(" +
            "usr VARCHAR ,"+
            "drct VARCHAR,"+
            "address VARCHAR,"+
            "ttl VARCHAR,"+
            "time VARCHAR )";

    private SmsBackupDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public synchronized static SmsBackupDB getInstance() {
        if (dbHelper == null) {
            dbHelper = new SmsBackupDB(App.context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE_SMS_BACKUP);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public boolean checkIsExist(UniMsg uniMsg) {

        // The address compared is the receiver when drct is "1" and the sender otherwise, which is
        // what insertSmsList stores. Titles are stored with each quote doubled, so the search
        // doubles them too: a title it's is stored and matched as it''s.
        String selection = "usr=? and drct=? and address=? and ttl=? and time=?";
        // ttl 与 insertSmsList 中存入的值保持一致
        String[] selectionArgs = new String[]{
                String.valueOf(uniMsg.usr),
                String.valueOf(uniMsg.drct),
                String.valueOf(uniMsg.drct.equals("1") ? uniMsg.rcv : uniMsg.snd),
                uniMsg.ttl.replace("'", "''"),
                String.valueOf(uniMsg.t)};

        Cursor cursor = mDB.query(TABLE_NAME_SMS_BACKUP, null, selection, selectionArgs, null, null, null);
        boolean isExist = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {// 如果有数据
                isExist = true;
            } else {
                isExist = false;
            }
            cursor.close();
        }
        return isExist;
    }

    public void insertSmsList(List<UniMsg> uniMsgList) {

        if (uniMsgList == null || uniMsgList.size() == 0) {
            return;
        }
        for (UniMsg uniMsg : uniMsgList) {
            ContentValues cv = new ContentValues();
            cv.put("usr", uniMsg.usr);
            cv.put("drct", uniMsg.drct);
            cv.put("address", (uniMsg.drct.equals("1") ? uniMsg.rcv : uniMsg.snd));
            cv.put("ttl", uniMsg.ttl.replace("'", "''"));
            cv.put("time", uniMsg.t);

            // Each message is checked before insert, so backing up the same list again adds no
            // rows. A repeat within one list is also dropped, because its first copy has already
            // been inserted.
            if (!checkIsExist(uniMsg)) {
                mDB.insert(TABLE_NAME_SMS_BACKUP, null, cv);
            }
        }

    }

    public SQLiteDatabase openDB() {
        if (mDB==null||!mDB.isOpen()){
            // dbHelper is the only instance, since the constructor is private and getInstance
            // stores it there.
            mDB = dbHelper.getWritableDatabase();
        }
        return mDB;
    }

    public void closeDB(){
        if (mDB!=null&&mDB.isOpen()){
            mDB.close();
            mDB=null;
        }
    }

}
