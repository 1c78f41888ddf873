/*
 * Caches phone numbers with a registration status in a plain SQLite table through one process-wide
 * instance. insertRegisterNumber and insertUnRegisterNumber both feed insertNumbers, which stores
 * status 1 or 0 plus the batch's query time. It updates a number that already has a row and
 * inserts one otherwise. queryRegsiterPhoneSet returns the numbers with status 1. All methods
 * share the sqLiteDatabase field through openDB and closeDB.
 */
package qzyd.speed.nethelper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import qzyd.speed.nethelper.app.App;

/**
 * 流量用户号码及注册状态
 */
public class TrafficUserDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "trafficuser.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME_FLOW_USER = "traffic_user";
    private static TrafficUserDB dbHelper;
    /**
     * Shared connection: openDB reopens it when it is null or closed, so a close by insertNumbers
     * only costs the next caller a reopen.
     */
    private SQLiteDatabase sqLiteDatabase;

    private final String TABLE_CREATE_FLOW_USER = "create table if not exists " + TABLE_NAME_FLOW_USER + "(" +
            "number TEXT ,"+
            "status integer default 0,"+
            "querytime TEXT,"+
            "regtime TEXT )";

    private TrafficUserDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public synchronized static TrafficUserDB getInstance() {
        if (dbHelper == null) {
            dbHelper = new TrafficUserDB(App.context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE_FLOW_USER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public HashSet<String> queryRegsiterPhoneSet() {

        SQLiteDatabase sqLite = openDB();
        // status = 1 selects registered numbers. The set drops duplicate numbers and is empty, not
        // null, when none match. The connection is left open.
        Cursor cursor = sqLite.query(TABLE_NAME_FLOW_USER, null, "status = 1", null, null, null, null);
        HashSet<String> openNums = new HashSet<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int iCol = cursor.getColumnIndex("number");
                String phoneNumber = cursor.getString(iCol);
                openNums.add(phoneNumber);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return openNums;
    }

    private boolean checkIsExist(SQLiteDatabase sqLite,String phoneNum) {

        // Matches on number alone, so a number written only through insertNumbers has at most one
        // row.
        Cursor cursor = sqLite.query(TABLE_NAME_FLOW_USER, null, "number = ?", new String[]{String.valueOf(phoneNum)}, null, null, null);
        boolean isExist = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {// 如果有数据
                isExist = true;
            } else {
                isExist = false;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }

    public void insertRegisterNumber(List<String> registerList) {
        insertNumbers(registerList,1);
    }

    public void insertUnRegisterNumber(ArrayList<String> unRegisterList) {
        insertNumbers(unRegisterList,0);
    }

    /**
     * 缓存数据库中的手机号码
     * @param numberList
     * @param version
     */
    private void insertNumbers(List<String> numberList,int version){

        if (numberList == null || numberList.size()==0) {
            return;
        }

        SQLiteDatabase sqLite = openDB();
        // One timestamp is taken for the whole batch, so every number in it gets the same
        // querytime.
        String time = getUTCTime();
        for (String phone : numberList) {
            ContentValues cv = new ContentValues();
            cv.put("number", phone);
            // The version argument is stored as the status: 1 from insertRegisterNumber and 0 from
            // insertUnRegisterNumber.
            cv.put("status", version);
            cv.put("querytime", time);

            if(checkIsExist(sqLite,phone)){
                // An existing row has its status and querytime replaced. regtime is never written
                // here, so a new row leaves it NULL.
                sqLite.update(TABLE_NAME_FLOW_USER,cv,"number=?",new String[]{String.valueOf(phone)});
            }else {
                sqLite.insert(TABLE_NAME_FLOW_USER, null, cv);
            }
        }

        // Closes the shared connection after the batch; later calls, including
        // queryRegsiterPhoneSet, reopen it through openDB.
        closeDB();
    }

    public String getUTCTime(){
        Date date = new Date();
        // Returns milliseconds since the Unix epoch as a decimal string, a value that does not
        // depend on the device time zone.
        return String.valueOf(date.getTime());
    }

    public SQLiteDatabase openDB() {
        if (sqLiteDatabase ==null||!sqLiteDatabase.isOpen()){
            sqLiteDatabase = dbHelper.getWritableDatabase();
        }
        return sqLiteDatabase;
    }

    public void closeDB(){
        if (sqLiteDatabase !=null&&sqLiteDatabase.isOpen()){
            sqLiteDatabase.close();
            sqLiteDatabase =null;
        }
    }

}
