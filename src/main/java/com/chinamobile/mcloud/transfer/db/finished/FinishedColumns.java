/*
 * Holds the table name and column names shared by every SQL statement in DBTransFinishedUtil, plus
 * a table version number.
 */
package com.chinamobile.mcloud.transfer.db.finished;

public final class FinishedColumns {
    public static final int FINISH_TABLE_VERSION = 12;

    public static final String TABLE_NAME = "db_transfer_finished";
    /**
     * insertFinished never writes this column, and the queries never read it.
     */
    public static final String COLUMN_ID = "finish_id";
    public static final String COLUMN_TASK_ID = "finish_task_id";
    public static final String COLUMN_CONTENT_ID = "finish_contentId";
    public static final String COLUMN_PARENT_ID = "finish_parentid";
    public static final String COLUMN_NAME = "finish_name";
    /**
     * Holds the transfer type; the util code uses 2 for upload, 1 for download and 4 for link
     * download.
     */
    public static final String COLUMN_TYPE = "finish_type";
    public static final String COLUMN_USER = "finish_user";
    public static final String COLUMN_THUMB_URL = "finish_thumb_url";
    public static final String COLUMN_DOWN_URL = "finish_down_url";
    public static final String COLUMN_THUMB_PATH = "finish_thumb_path";
    public static final String COLUMN_LOC_PATH = "finish_loc_path";
    public static final String COLUMN_FILE_TYPE = "finish_file_type";
    public static final String COLUMN_SIZE = "finish_size";
    /**
     * Filled with System.currentTimeMillis() at insert and used as the descending sort key.
     */
    public static final String COLUMN_TIME = "finish_time";

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private FinishedColumns() {
    }
}
