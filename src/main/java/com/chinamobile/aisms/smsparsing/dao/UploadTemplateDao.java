/*
 * Logs template ids with a time in the UploadTemplateDb table and checks whether a template id has
 * a row newer than a given time. saveTemplateIds inserts every id in one transaction, adding rows
 * rather than replacing them. hasTemplateIdAfter queries that table with a strict time comparison.
 */
package com.chinamobile.aisms.smsparsing.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.aisms.core.config.TemplateDbHelper;

import java.util.List;

public class UploadTemplateDao {

    private SQLiteDatabase database = null;
    public static UploadTemplateDao instance = null;

    /* 初始化数据库 */
    private UploadTemplateDao(Context context) {
        this.database = TemplateDbHelper.getDatabase(context);
    }

    public static synchronized UploadTemplateDao getInstance(Context context) {
        if (instance == null)
            instance = new UploadTemplateDao(context);
        return instance;
    }

    /**
     * dataList must not be null. An empty list commits nothing and returns 1.
     */
    public int saveTemplateIds(List<String> dataList, Long time) {
        int insert = 1;
        database.beginTransaction();
        try {
            for (String data : dataList) {
                ContentValues values = new ContentValues();
                values.put("templateId", data);
                values.put("time", time);
                // insert returns -1 when SQLite rejects the row. The loop goes on, so the rest of
                // the batch is still written and committed.
                if (database.insert("UploadTemplateDb", null, values) == -1) {
                    insert = 0;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Any failed insert makes the return value 0.
        return insert == 0?0:1;
    }

    /*
        UploadTemplate表，查询给定模板id是否有时间在参数之后的记录
       * @param time
        * @return
     */
    public boolean hasTemplateIdAfter(String templateId, Long time) {
        boolean result = false;
        Cursor cursor = null;

        try {
            String[] columns = new String[]{"templateId", "time"};
            // The comparison is strict, so a row stored at exactly the given time does not count.
            String selection = "templateId= ? AND time> ?";
            String[] selectionArgs = new String[]{String.valueOf(templateId), String.valueOf(time)};
            cursor = this.database.query("UploadTemplateDb", columns, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                String templateIdLocal = cursor.getString(cursor.getColumnIndex("templateId"));
                // A matching row counts only when its templateId is non-empty. Errors are printed
                // and give false unless a match was already seen.
                if (!TextUtils.isEmpty(templateIdLocal)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {// 关闭cursor
                cursor.close();
            }
        }
        return result;
    }
}
