/*
 * Logs message ids as uploaded, each with a time, in the UploadMsgDb table, and answers whether an
 * id was already logged, either at all or within a time window. saveMsgIds appends one row per id
 * in a single transaction without checking for earlier rows, so one id can have several rows.
 * hasMsgIdInWindow scans all rows for an id and succeeds if any one of them lies in the window.
 * The singleton holds one database handle from TemplateDbHelper.
 */
package com.chinamobile.aisms.smsparsing.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.aisms.core.config.TemplateDbHelper;
import com.chinamobile.aisms.lib.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UploadMsgDao {
    private SQLiteDatabase database = null;
    public static UploadMsgDao instance = null;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private UploadMsgDao(Context context){
        database = TemplateDbHelper.getDatabase(context);
    }

    /**
     * Synchronized, so only one instance is built, and the first caller's context opens the
     * database.
     */
    public static synchronized UploadMsgDao getInstance(Context context) {
        if (instance == null) {
            instance = new UploadMsgDao(context);
        }
        return instance;
    }
    /**
     * 保存短信ID信息
     * @param dataList
     * @param currentTimeMillis
     * @return  保存上传短信ID信息是否成功
     */
    public int saveMsgIds(List<Long> dataList, Long currentTimeMillis) {
        int insert = 1;
        // dataList must not be null, because its size is read here before the transaction starts.
        // An empty list writes nothing and returns 1.
        Logger.e("70行-insertUploadMsgDB(): "+dataList.size()+";"+currentTimeMillis);
        database.beginTransaction();
        try {
            for (Long data : dataList) {
                ContentValues values = new ContentValues();
                values.put("msgId", data);
                values.put("time", currentTimeMillis);
                // Each result overwrites the previous one, so the return value reflects only the
                // final insert.
                insert = (int) database.insert("UploadMsgDb", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return insert <= 0?0:1;
    }

    public boolean hasMsgIdInWindow(Long msgId, Long time, int timeLimit) {
        boolean match = false;
        Cursor cursor = null;
        try {
            // -1 selects the calendar-day rule, and other values are a slot length in minutes.
            // Both the slot check and the elapsed check use the current clock, not the time
            // parameter.
            if (timeLimit != -1){
                SimpleDateFormat hourFormat = new SimpleDateFormat("mm", Locale.getDefault());
                long currentTime = System.currentTimeMillis();
                int current = Integer.parseInt(hourFormat.format(new Date(currentTime)));
                int[] timeRangeArray = new int[60 / timeLimit + 1];
                for (int i = 0; i < timeRangeArray.length; i++) {
                    timeRangeArray[i] = i * timeLimit;
                }
                cursor = this.database.query("UploadMsgDb", null, "msgId= ?", new String[]{String.valueOf(msgId)}, null, null, null);
                while (cursor.moveToNext()){
                    String msgIdLocal = cursor.getString(cursor.getColumnIndex("msgId"));
                    long timeLocal = cursor.getLong(cursor.getColumnIndex("time"));
                    int hourLocal = Integer.parseInt(hourFormat.format(new Date(timeLocal)));
                    for (int i = 0; i < timeRangeArray.length - 1; i++) {
                        if (current >= timeRangeArray[i] && current < timeRangeArray[i+1]){
                            // A row matches if its minute falls in the same slot as now and it was
                            // stored less than timeLimit minutes ago. With timeLimit 10 and now at
                            // minute 34, a row from minute 31 three minutes earlier matches. A row
                            // from minute 35 of the previous hour shares the slot but is 59
                            // minutes old, so it fails.
                            boolean m = hourLocal >= timeRangeArray[i] && hourLocal < timeRangeArray[i+1]
                                    && currentTime - timeLocal < timeLimit * 60 * 1000L;
                            if (m){
                                match = true;
                                break;
                            }

                        }
                    }
                }
            }else {
                // The calendar date (year, month and day) of time is compared.
                int d = Integer.parseInt(dateFormat.format(new Date(time)));
                cursor = this.database.query("UploadMsgDb", null, "msgId= ?", new String[]{String.valueOf(msgId)}, null, null, null);
                while (cursor.moveToNext()){
                    String msgIdLocal = cursor.getString(cursor.getColumnIndex("msgId"));
                    long timeLocal = cursor.getLong(cursor.getColumnIndex("time"));
                    int dayLocal = Integer.parseInt(dateFormat.format(new Date(timeLocal)));
                    // One row from the same day is enough, and later rows cannot clear the flag.
                    if (d == dayLocal){
                        match = true;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and the flag found so far is returned. This includes a null time
            // in the day branch, which fails when it is unboxed.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return match;
    }

    /**
     * True if the id has any row at all, whatever its time; false on a query error.
     */
    public boolean hasMsgId(Long msgId) {
        Cursor cursor = null;
        try {
            String selection = "msgId= ?";
            String[] selectionArgs = {String.valueOf(msgId)};
            cursor = this.database.query("UploadMsgDb", null, selection, selectionArgs, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
