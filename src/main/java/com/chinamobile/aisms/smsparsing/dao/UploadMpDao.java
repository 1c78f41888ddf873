/*
 * Records which ports were uploaded and when, in the UploadMpDb table of the database that
 * TemplateDbHelper supplies, and filters a batch of ports against those records. savePorts keeps
 * one row per port: it updates the time of a known port and inserts an unknown one, all in one
 * transaction. extractPorts reads every row and moves each port whose stored time falls in the
 * same window as now out of the caller's list and into the returned list. The window is either the
 * same minute slot of the same hour or the same calendar day. All methods share the single
 * database handle held by the singleton.
 */
package com.chinamobile.aisms.smsparsing.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.aisms.core.config.TemplateDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UploadMpDao {
    private SQLiteDatabase database = null;
    public static volatile UploadMpDao instance = null;
    /**
     * Shared yyyyMMdd formatter. Only the day branch of extractPorts uses it, turning a time into
     * an eight-digit year-month-day integer so two days compare with ==.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private UploadMpDao(Context context){
        database = TemplateDbHelper.getDatabase(context);
    }

    /**
     * The first call's context opens the database, and contexts passed on later calls are ignored.
     */
    public static synchronized UploadMpDao getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadMpDao.class) {
                if (instance == null) {
                    instance = new UploadMpDao(context);
                }
            }
        }
        return instance;
    }
    /**
     * 保存通道号信息成功
     * @param dataList
     * @param currentTimeMillis
     * @return  保存上传通道号信息是否成功
     */
    public int savePorts(List<String> dataList, long currentTimeMillis) {
        // Starts at 1 and is overwritten for each row, so only the last port's update count or
        // insert row id decides the return value.
        int insert = 1;
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }
        database.beginTransaction();
        try {
            for (String data : dataList) {
                ContentValues values = new ContentValues();
                values.put("port", data);
                values.put("time", currentTimeMillis);
                // existsPort runs a separate query for each port before choosing update or insert,
                // which keeps one row per port. update returns the rows changed and insert returns
                // the new row id or -1, and a value that is not positive counts as failure.
                insert = existsPort(data) ? database.update("UploadMpDb", values, "port= ?", new String[]{data}) : (int) database.insert("UploadMpDb", null, values);
            }
            // Without this call, endTransaction rolls back every write in the batch, for example
            // when a write throws partway through.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return insert <= 0 ? 0 : 1;
    }

    /**
     * 查询给定通道号集合中，有哪个通道号在同一天已经被上传过
     * @param dataList
     * @param currentTimeMillis
     * @return  返回已经上传过的通道号集合
     */
    public List<String> extractPorts(List<String> dataList, long currentTimeMillis, int timeLimit) {
        List<String> filterList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A timeLimit of -1 selects the whole-day rule, and any other value is a slot length
            // in minutes. This branch reads the clock itself, so currentTimeMillis only affects
            // the day rule.
            if (timeLimit != -1){
                int hour;
                SimpleDateFormat hourFormat = new SimpleDateFormat("mm", Locale.getDefault());
                SimpleDateFormat dayHourFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
                long currentTime = System.currentTimeMillis();
                int current = Integer.parseInt(hourFormat.format(new Date(currentTime)));
                // currentHour fixes the year, month, day and hour, so a stored time must also
                // share the hour and not just the minute slot.
                String currentHour = dayHourFormat.format(new Date(currentTime));
                // The hour is split into slots of timeLimit minutes. For example, 15 gives bounds
                // 0,15,30,45,60, and a current minute of 37 matches a stored minute of 40 in the
                // same hour because both fall in 30..45. With 7 the bounds stop at 56, so minutes 56 to 59 match
                // nothing. A timeLimit of 0 throws here and yields an empty list.
                int[] timeRangeArray = new int[60 / timeLimit + 1];
                for (int i = 0; i < timeRangeArray.length; i++) {
                    timeRangeArray[i] = i * timeLimit;
                }
                cursor = this.database.query("UploadMpDb", null, null, null, null, null, null);
                while (cursor.moveToNext()){
                    String port = cursor.getString(cursor.getColumnIndex("port"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    // hour holds the minute of the stored time, because the format pattern is mm.
                    hour = Integer.parseInt(hourFormat.format(new Date(time)));
                    for (int i = 0; i < timeRangeArray.length - 1; i++) {
                        if (current >= timeRangeArray[i] && current < timeRangeArray[i+1]){
                            boolean match = currentHour.equals(dayHourFormat.format(new Date(time)))
                                    && hour >= timeRangeArray[i] && hour < timeRangeArray[i+1];
                            if (match){
                                // Removes the first equal entry from the caller's list, so the
                                // caller sees its list shrink. A stored port that is absent from
                                // dataList is still added to filterList.
                                dataList.remove(port);
                                filterList.add(port);
                                break;
                            }

                        }
                    }
                }
            }else {
                // The calendar date is compared, so only a record from the same day matches
                // currentTimeMillis.
                int d = Integer.parseInt(dateFormat.format(new Date(currentTimeMillis)));
                cursor = this.database.query("UploadMpDb", null, null, null, null, null, null);
                while (cursor.moveToNext()){
                    String port = cursor.getString(cursor.getColumnIndex("port"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    int day = Integer.parseInt(dateFormat.format(new Date(time)));
                    if (d == day){
                        dataList.remove(port);
                        filterList.add(port);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed. Ports matched before the failure are still returned and
            // have already been removed from dataList.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filterList;
    }
    /**
     * True when at least one row holds the port. A query failure reads as absent, which makes
     * savePorts insert.
     */
    private boolean existsPort(String port){
        Cursor cursor = null;
        try {
            String selection = "port= ?";
            String[] selectionArgs = {port};
            cursor = this.database.query("UploadMpDb", null, selection, selectionArgs, null, null, null);
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
    /**
     * Like existsPort, but counts rows and is public; it returns false on any query error.
     */
    public boolean hasPort(String str) {
        Cursor cursor = null;
        try {
            cursor = this.database.query("UploadMpDb", null, "port =?", new String[]{str}, null, null, null);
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
