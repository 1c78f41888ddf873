/*
 * Implements the new-content table on top of the per-account DBStoreHelper. One shared instance is
 * kept and replaced whenever a different msisdn is requested. Every method except clearAll is
 * synchronized on that instance, so calls made through the same instance never interleave.
 * addNewContent works as an upsert keyed on contentID: contains decides between update and insert.
 * Writes set only the content id and parent columns, so STATE and IS_FILE_FLAG are not filled in
 * by this code.
 */
package com.chinamobile.mcloud.common.db.cloudFile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.common.db.DBStoreHelper;
import com.chinamobile.mcloud.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘新文件数据表
 *
 */
public class NewContentsDao implements INewContentsDao
{
    /** 数据库connector */
    private DBStoreHelper dbHelper;

    private Context       mContext;

    private String        mMsisdn;

    /**
     * Cached instance, valid for the msisdn stored in its mMsisdn field.
     */
    private static NewContentsDao mNewContentsDao;

    public static synchronized INewContentsDao getInstance(Context context, String msisdn)
    {
        // The first call short-circuits on null, so no equals call happens. After that, a null
        // msisdn throws NullPointerException. Example: getInstance(ctx,"A") then "B" builds a new
        // instance, and "A" again builds yet another; only the latest one is cached.
        if (mNewContentsDao == null || !msisdn.equals(mNewContentsDao.mMsisdn))
        {
            mNewContentsDao = new NewContentsDao(context, msisdn);
        }
        return mNewContentsDao;
    }

    /**
     * 构造函数
     */
    private NewContentsDao(Context context, String msisdn)
    {
        this.mContext = context;
        this.mMsisdn = msisdn;
        // The helper is fetched per msisdn, so each instance works on that account's database.
        this.dbHelper = DBStoreHelper.getInstance(context, msisdn);
    }

    @Override
    public synchronized boolean hasNewContents(String parentCatalogID)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean exists = false;
        String[] args = new String[] {parentCatalogID};
        // Limit "1": one matching row is enough to prove existence.
        Cursor c = db.query(TABLE_NAME, new String[] {Column.PARENT_CATALOG_ID}, Column.PARENT_CATALOG_ID + "= ? ", args, null, null, null, "1");
        if (c != null && c.moveToFirst())
        {
            exists = true;
        }
        if (c != null)
        {
            c.close();
        }
        return exists;
    }

    @Override
    public synchronized List<String> getNewContents(String parentCatalogID)
    {
        List<String> newContents = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] args = new String[] {parentCatalogID};
        // The read runs inside a transaction that ends in the finally block. An exception is
        // printed and swallowed, and the method returns whatever ids were collected before it.
        db.beginTransaction();
        try
        {
            Cursor c = db.query(TABLE_NAME, new String[] {Column.CONTENT_ID}, Column.PARENT_CATALOG_ID + "= ? ", args, null, null, null);

            if (c != null && c.moveToFirst())
            {
                do
                {
                    String contentID = c.getString(c.getColumnIndex(Column.CONTENT_ID));
                    // Ids that StringUtils.isNotEmpty rejects are not added to the result.
                    if (StringUtils.isNotEmpty(contentID))
                    {
                        newContents.add(contentID);
                    }
                }
                while (c.moveToNext());
            }
            if (c != null)
            {
                c.close();
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
        return newContents;
    }

    /**
     * 删除父目录下的所有新内容
     * 
     * @param parentCatalogID 欲删除的新内容的父目录
     */
    @Override
    public synchronized void deleteContents(String parentCatalogID)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] args = new String[] {parentCatalogID};
        db.beginTransaction();
        try
        {
            // Deletes by parent, so rows for other catalogs are untouched.
            db.delete(TABLE_NAME, Column.PARENT_CATALOG_ID + "= ? ", args);

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }
    
    @Override
    public synchronized void deleteContents(List<String> contentIDs)
    {
        // A null or empty list returns without opening the database.
        if(null==contentIDs||contentIDs.size()<=0)
        {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuffer sql = new StringBuffer();
        // Builds an IN list of double-quoted values. Example: ["a", "b\"c"] becomes delete from
        // newContents where contentID in ( "a", "b""c", "" ).
        sql.append("delete from ").append(TABLE_NAME).append(" where ").append(Column.CONTENT_ID).append(" in ( ");
        for(String s : contentIDs)
        {
            // 转义双引号，防止拼接的SQL被注入
            sql.append("\"").append(String.valueOf(s).replace("\"", "\"\"")).append("\", ");
        }
        // The closing "" entry absorbs the trailing comma left by the loop. It also means a row
        // whose contentID is the empty string is deleted along with the others.
        sql.append("\"\"").append(" ) ");
        // Runs without a transaction or try/catch, so an SQLException from execSQL reaches the
        // caller.
        db.execSQL(sql.toString());
    }

    @Override
    public synchronized void deleteContent(String contentID){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] args = new String[] {contentID};
        // No try/catch here, so database errors propagate to the caller.
        db.delete(TABLE_NAME, Column.CONTENT_ID + "= ? ", args); 
    }

    @Override
    public synchronized void addNewContent(String contentID, String parentCatalogID)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try
        {
            String[] args = new String[] {contentID};
            ContentValues values = toContentValues(contentID, parentCatalogID);
            // Check-then-write is consistent only because this method is synchronized. An existing
            // row has its parentCatalogID overwritten, so re-adding an id under a new parent moves
            // it there.
            if (contains(db, contentID))
            {
                db.update(TABLE_NAME, values, Column.CONTENT_ID + "= ? ", args);
            }
            else
            {
                db.insert(TABLE_NAME, null, values);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 历史遗留方法
     */
    @Override
    public synchronized void addNewContents(String[] contentIDs, String parentCatalogID) {
        // Deliberately does nothing; the arguments are ignored.
        return;
    }

    private boolean contains(SQLiteDatabase db, String contentID)
    {
        boolean exists = false;
        String[] selectArgs = new String[] {contentID};
        // Limit "1", because only presence of the id matters.
        Cursor c = db.query(
            NewContentsDao.TABLE_NAME,
            new String[] {NewContentsDao.Column.CONTENT_ID},
            NewContentsDao.Column.CONTENT_ID + "=?",
            selectArgs,
            null,
            null,
            null,
            "1");

        if (c != null && c.moveToFirst())
        {
            exists = true;
        }
        if (c != null)
        {
            c.close();
        }
        return exists;
    }

    /**
     * Only these two columns are set, so an update leaves STATE and IS_FILE_FLAG as they were.
     */
    private ContentValues toContentValues(String contentID, String parentCatalogID)
    {
        ContentValues values = new ContentValues();
        values.put(Column.CONTENT_ID, contentID);
        values.put(Column.PARENT_CATALOG_ID, parentCatalogID);
        return values;
    }

    @Override
    public void clearAll() {
        // Deletes every row in one statement. Only SQLException is caught; other runtime
        // exceptions reach the caller.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("delete from " + TABLE_NAME);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
