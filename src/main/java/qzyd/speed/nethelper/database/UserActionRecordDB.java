/*
 * Keeps a local SQLite log of page visits and click events in two tables, page_record and
 * event_record, reached through one lazily built instance. Every public data method opens the
 * shared writable connection through openDB, runs one query or statement, then closes the cursor
 * and the connection, so sqLiteDatabase is null again between calls. Inserts first ask
 * getPageMaxId or getEventMaxId for the next id, which opens and closes the connection itself, and
 * then reopen it to write. Rows are grouped by their time text: the query methods return rows
 * whose time differs from a given value, and the delete methods remove rows whose time equals it.
 */
package qzyd.speed.nethelper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.EventRecordInfo;
import qzyd.speed.nethelper.beans.PageRecordInfo;

public class UserActionRecordDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "UserActionRecord.db";

    private static final int DB_VERSION = 1;

    public static final String TABLE_NAME_PAGE_RECORD = "page_record";

    public static final String TABLE_NAME_EVENT_RECORD = "event_record";

    /**
     * Created on the first getInstance call; openDB reaches the database through this static
     * field, so getInstance must have run before any data method is used.
     */
    private static UserActionRecordDB dbHelper;

    /**
     * The one connection shared by all methods; openDB sets it and closeDB clears it.
     */
    private SQLiteDatabase sqLiteDatabase;

    /**
     * id is a plain integer column defaulting to 0, not an autoincrement key; insertPageRecord
     * fills it from getPageMaxId. Every other column is TEXT, times included.
     */
    private final String TABLE_CREATE_MESSAGE_TABLE = "create table if not exists " + TABLE_NAME_PAGE_RECORD
            + " (id integer default 0 "
            + ",pageId TEXT"
            + ",time TEXT"
            + ",phone TEXT"
            + ",enterTime TEXT"
            + ",extra TEXT)";

    /**
     * Event table; its id is likewise assigned by insertEventRecord from getEventMaxId, and
     * clickTime and time are both stored as text.
     */
    private final String TABLE_CREATE_UPDATETIME_TABLE = "create table if not exists " + TABLE_NAME_EVENT_RECORD
            + " (id integer default 0"
            + ",eventId TEXT"
            + ",curPageId TEXT"
            + ",nextPageId TEXT"
            + ",param TEXT"
            + ",clickTime TEXT"
            + ",time TEXT"
            + ",phone TEXT)";


    private UserActionRecordDB(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so concurrent first calls build only one helper.
     */
    public synchronized static UserActionRecordDB getInstance(){
        if(dbHelper == null){
            dbHelper = new UserActionRecordDB(App.context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE_MESSAGE_TABLE);
        db.execSQL(TABLE_CREATE_UPDATETIME_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 查询不是参数date的所有浏览的页面记录
     */
    public ArrayList<PageRecordInfo> queryPageRecords(String date){
        // a null date matches no row, as "time <> null" does
        String sql = date == null ? "time <> null" : "time <> ?";
        // Only the non-null case binds an argument, because only that branch has a placeholder.
        String[] args = date == null ? null : new String[]{date};
        SQLiteDatabase database = openDB();
        // A null column list selects every column, and with no orderBy the rows come back in no
        // set order. Times compare as exact text: with rows timed A, A and B and date A, only the
        // B row is returned.
        Cursor cursor = database.query(TABLE_NAME_PAGE_RECORD, null, sql, args, null, null, null);
        ArrayList<PageRecordInfo> messages = new ArrayList<PageRecordInfo>();
        // The guard only skips the loop; an empty table still yields an empty list, never null.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PageRecordInfo messageInfo = new PageRecordInfo();
                messageInfo.pageId = cursor.getString(cursor.getColumnIndex("pageId"));
                messageInfo.enterTime = cursor.getString(cursor.getColumnIndex("enterTime"));
                messageInfo.phone = cursor.getString(cursor.getColumnIndex("phone"));
                messageInfo.time = cursor.getString(cursor.getColumnIndex("time"));
                // extra is NULL when the insert skipped an empty value, so paramStr comes back
                // null rather than empty.
                messageInfo.paramStr = cursor.getString(cursor.getColumnIndex("extra"));
                messages.add(messageInfo);
            }
        }
        // The cursor is closed before the connection it reads from.
        closeCursor(cursor);
        closeDB();
        return messages;

    }

    /**
     * 查询不是参数date的所有点击事件记录
     */
    public ArrayList<EventRecordInfo> queryEventRecords(String date){
        // a null date matches no row, as "time <> null" does
        String sql = date == null ? "time <> null" : "time <> ?";
        // Same filtering as queryPageRecords, applied to the event table.
        String[] args = date == null ? null : new String[]{date};
        SQLiteDatabase database = openDB();
        Cursor cursor = database.query(TABLE_NAME_EVENT_RECORD, null, sql, args, null, null, null);
        ArrayList<EventRecordInfo> messages = new ArrayList<EventRecordInfo>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                EventRecordInfo messageInfo = new EventRecordInfo();
                messageInfo.curPageId = cursor.getString(cursor.getColumnIndex("curPageId"));
                messageInfo.eventId = cursor.getString(cursor.getColumnIndex("eventId"));
                messageInfo.nextPageId = cursor.getString(cursor.getColumnIndex("nextPageId"));
                messageInfo.clickTime = cursor.getString(cursor.getColumnIndex("clickTime"));
                messageInfo.phone = cursor.getString(cursor.getColumnIndex("phone"));
                messageInfo.time = cursor.getString(cursor.getColumnIndex("time"));
                // param is NULL when the insert skipped an empty value, so paramStr comes back
                // null.
                messageInfo.paramStr = cursor.getString(cursor.getColumnIndex("param"));
                messages.add(messageInfo);
            }
        }
        closeCursor(cursor);
        closeDB();
        return messages;

    }

    /**
     * 获取页面记录自增id
     */
    public int getPageMaxId() {
        // Sorting ids in descending order puts the largest first, so the first row holds the
        // current maximum.
        String sql = " select id " + " from " + TABLE_NAME_PAGE_RECORD + " order by id desc";
        SQLiteDatabase database = openDB();
        Cursor cursor = database.rawQuery(sql, null);
        // Starts at 1 for an empty table; otherwise the result is the maximum plus one, so ids 1,
        // 2 and 5 give 6.
        int currentId = 1;
        // On a fresh cursor, moveToNext moves to the first row.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            currentId = cursor.getInt(cursor.getColumnIndex("id")) + 1;
        }
        closeCursor(cursor);
        closeDB();
        return currentId;
    }

    /**
     * 获取事件记录自增id
     */
    public int getEventMaxId() {
        // Same scheme as getPageMaxId, over the event table.
        String sql = " select id " + " from " + TABLE_NAME_EVENT_RECORD + " order by id desc";
        SQLiteDatabase database = openDB();
        Cursor cursor = database.rawQuery(sql, null);
        int currentId = 1;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            currentId = cursor.getInt(cursor.getColumnIndex("id")) + 1;
        }
        closeCursor(cursor);
        closeDB();
        return currentId;
    }


    /**
     * 插入一条页面记录
     * @param enterTime  页面进入时间
     * @param time  记录插入的日期
     */
    public void insertPageRecord(String pageId,String enterTime,String phone,String time,String extra){
        // Computed before openDB because getPageMaxId closes the connection; it is reopened on the
        // next line.
        int id = getPageMaxId();
        SQLiteDatabase database = openDB();
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("pageId",pageId);
        cv.put("phone", phone);
        cv.put("time", time);
        cv.put("enterTime", enterTime);
        // A null or empty extra leaves the column out, so the row stores NULL there.
        if (!TextUtils.isEmpty(extra)) {
            cv.put("extra", extra);
        }
        database.insert(UserActionRecordDB.TABLE_NAME_PAGE_RECORD, null, cv);
        closeDB();
    }

    /**
     * 插入一条事件记录
     * @param pageId  当前页面
     * @param nextPageId 点击事件导致跳转的页面，没有则为空
     * @param enterTime  点击事件时间
     * @param time  记录插入的日期
     */
    public void insertEventRecord(String eventId,String pageId,String nextPageId,String enterTime,String phone,String time,String extra){
        // Computed before openDB because getEventMaxId closes the connection; it is reopened on
        // the next line.
        int id = getEventMaxId();
        SQLiteDatabase database = openDB();
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("eventId",eventId);
        cv.put("curPageId",pageId);
        // nextPageId is stored as given, null included.
        cv.put("nextPageId",nextPageId);
        cv.put("phone", phone);
        cv.put("time", time);
        cv.put("clickTime", enterTime);
        // A null or empty extra leaves param out, so the row stores NULL there.
        if (!TextUtils.isEmpty(extra)) {
            cv.put("param", extra);
        }
        database.insert(UserActionRecordDB.TABLE_NAME_EVENT_RECORD, null, cv);
        closeDB();
    }

    /**
     * Removes every page row whose time text equals the argument exactly, which is the complement
     * of what queryPageRecords returns for the same non-null value; a null time deletes nothing,
     * since time = NULL is never true.
     */
    public void deletePageRecord(String time){
        StringBuilder sql = new StringBuilder();
        sql.append("delete from ").append(UserActionRecordDB.TABLE_NAME_PAGE_RECORD);
        sql.append(" where ");
        sql.append("time=?");
        SQLiteDatabase database = openDB();
        database.execSQL(sql.toString(), new Object[]{time});
        closeDB();
    }

    /**
     * Event counterpart of deletePageRecord, with the same exact text match on time.
     */
    public void deleteEventRecord(String time){
        StringBuilder sql = new StringBuilder();
        sql.append("delete from ").append(UserActionRecordDB.TABLE_NAME_EVENT_RECORD);
        sql.append(" where ");
        sql.append("time=?");
        SQLiteDatabase database = openDB();
        database.execSQL(sql.toString(), new Object[]{time});
        closeDB();
    }


    /**
     * Reuses the open connection or fetches a new one; getWritableDatabase may create the file and
     * run onCreate on first use.
     */
    public SQLiteDatabase openDB() {
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            sqLiteDatabase = dbHelper.getWritableDatabase();
        }
        return sqLiteDatabase;
    }

    /**
     * Clearing the field after close makes the next openDB fetch a fresh connection.
     */
    public void closeDB() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
            sqLiteDatabase = null;
        }
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
