/*
 * Defines a table that records content ids marked as new under a parent catalog, along with state
 * codes and a file/folder flag. It also declares the add, delete and query operations over that
 * table.
 */
package com.chinamobile.mcloud.common.db.cloudFile;

import android.provider.BaseColumns;

import java.util.List;

/**
 * 云盘新文件表
 */
public interface INewContentsDao
{
    /**
     * Value for the STATE column; together with STATE_COMPLETED (1) it forms the two state codes
     * declared here.
     */
    static final int STATE_NEW_ADDED = 0;

    static final int STATE_COMPLETED = 1;

    static final String TABLE_NAME = "newContents";

    static final String CREATE_TABLE =
        "create table " + TABLE_NAME + "( " + Column._ID + " INTEGER primary key autoincrement,"
            + Column.PARENT_CATALOG_ID + " text," + Column.CONTENT_ID + " text," + Column.STATE + " integer," + Column.IS_FILE_FLAG
            + " integer )";

    /**
     * Projection that leaves out _ID.
     */
    static final String[] ALL_COLUMNS = {
        Column.CONTENT_ID, Column.PARENT_CATALOG_ID, Column.STATE,Column.IS_FILE_FLAG
    };

    /**
     * Records one content id under a parent catalog.
     */
    public void addNewContent(String contentID, String parentCatalogID);

    /**
     * @deprecated 历史遗留方法，目前已经无用。
     */
    @Deprecated
    public void addNewContents(String[] contentIDs, String parentCatalogID);

    public void deleteContents(String parentCatalogID);

    public void deleteContents(List<String> contentIDs);

    public void deleteContent(String contentID);

    /**
     * Answers whether at least one new-content row exists under the catalog.
     */
    public boolean hasNewContents(String parentCatalogID);

    public List<String> getNewContents(String parentCatalogID);

    interface Column extends BaseColumns
    {

        /** 父目录的id */
        public static final String PARENT_CATALOG_ID = "parentCatalogID";

        /** 文件或文件夹的id */
        public static final String CONTENT_ID = "contentID";

        /**
         * Holds STATE_NEW_ADDED or STATE_COMPLETED.
         */
        public static final String STATE = "state";

        public static final String IS_FILE_FLAG = "isFileFlag";

    }

    /**
     * Removes every row, regardless of parent.
     */
    void clearAll();

}
