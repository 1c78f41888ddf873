/*
 * Holds the table names, column names and numeric codes for ccloud.db. They cover the SMS upload
 * and SMS failure tables, the syncLog table with its log type and state codes, and the database
 * name and version that CcloudOpenHelper passes to SQLiteOpenHelper.
 */
package com.chinamobile.mcloud.transfer.db;

/**
 * 数据库table及字段常量
 * 
 */
public final class SyncDbConstants {

    public static final String SMS_DESCRIPTION = "sms_description";
    public static final String SMS_PHONE = "sms_phone";


    public static final String SMS_UPLOAD_TABLE = "db_sms_upload";
    public static final String SMS_ROW_ID = "_id";
    public static final String SMS_ID = "sms_id";
    /**
     * This is used as a column name exactly as spelled, so any SQL built from it refers to adress.
     */
    public static final String SMS_ADDRESS = "adress";
    public static final String SMS_PERSON = "person";
    public static final String SMS_BODY = "body";
    public static final String SMS_TYPE = "type";
    public static final String SMS_PROTOCOL = "protocol";
    public static final String SMS_THREAD_ID = "thread_id";
    public static final String SMS_DATE = "date";


    public static final String PHONE_NUMBER = "phone";
    public static final String DATABASE_NAME = "ccloud.db";
    /**
     * Raising this value triggers CcloudOpenHelper.onUpgrade, which drops and recreates
     * db_transfer_finished when the old version is below 12.
     */
    public static final int DATABASE_VERSION = 11;
    public static final String SYNC_LOG_TABLE = "syncLog";

    /**
     * This is the same _id name as SMS_ROW_ID; the syncLog table declares it as an autoincrement
     * integer key.
     */
    public static final String SYNC_LOG_ROW_ID = "_id";
    public static final String SYNC_LOG_TYPE = "log_type";
    /**
     * These codes are written to the integer log_type column of syncLog.
     */
    public static final int SYNC_LOG_TYPE_1 = 1;
    public static final int SYNC_LOG_TYPE_2 = 2;
    public static final int SYNC_LOG_TYPE_3 = 3;
    public static final int SYNC_LOG_TYPE_4 = 4;
    public static final int SYNC_LOG_TYPE_5 = 5;
    public static final int SYNC_LOG_TYPE_6 = 6;
    public static final int SYNC_LOG_TYPE_7 = 7;
    public static final int SYNC_LOG_TYPE_8 = 8;
    public static final int SYNC_LOG_TYPE_9 = 9;

    public static final String SYNC_LOG_OPERATE = "operate";
    public static final String SYNC_LOG_STATUS = "status";
    /**
     * These codes are written to the integer status column of syncLog.
     */
    public static final int SYNC_LOG_STATE_5=5;
    public static final int SYNC_LOG_STATE_6=6;
    public static final String SYNC_LOG_DATE = "date";
    public static final String SYNC_LOG_TRAFFIC = "traffic";

    public static final String SMS_FAIL_TABLE = "db_sms_fail";
    public static final String FAIL_ID = "id";
    public static final String FAIL_SMS_ID = "sms_id";
    public static final String FAIL_SMS_TYPE = "sms_type";
    public static final int SMS_CODE = 6;
    public static final String FAIL_SMS_OP_TYPE = "sms_op_type";

    public static final String SYNC_CALENDAR_KEY = "sync_calendar";// 同步日历

    /**
     * The private constructor is there because the class only carries constants.
     */
    private SyncDbConstants() {
    }
}
