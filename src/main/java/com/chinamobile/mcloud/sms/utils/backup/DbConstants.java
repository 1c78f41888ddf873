/*
 * Holds the database file name and version, plus the table and column names for the three tables
 * SmsDbOpenHelper builds: db_sms_upload, syncLog and db_sms_fail. UPLOAD_TABLE_VERSION and
 * TABLE_VERSION_TWO are thresholds that onUpgrade compares the old version against to decide which
 * tables to drop and rebuild.
 */
package com.chinamobile.mcloud.sms.utils.backup;

/**
 *备份、同步数据库操作
 */
public final class DbConstants {

	public static final String SMS_DESCRIPTION_COLUMN = "sms_description";
	public static final String COLUMN_SMS_PHONE = "sms_phone";

	public static final String DB_NAME = "ccloud.db";// 数据库名称
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs. Both thresholds
	 * below are under 11, so an install already at version 6 or later keeps every table across the
	 * upgrade.
	 */
	public static final int DB_VERSION = 11;
	// ===================短信表名===================

	public static final int UPLOAD_TABLE_VERSION = 6;
	public static final String COLUMN_UPLOAD_ID = "_id";

	public static final String TABLE_SMS_UPLOAD = "db_sms_upload";
	public static final String COLUMN_SMS_ID = "sms_id";
	/**
	 * This spelling is also hard-coded in the where clause of UploadedSmsUtil.deleteUploadedSms,
	 * so both must change together.
	 */
	public static final String COLUMN_ADDRESS = "adress";
	public static final String COLUMN_PERSON = "person";
	public static final String COLUMN_BODY = "body";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_PROTOCOL = "protocol";
	public static final String COLUMN_THREAD_ID = "thread_id";
	public static final String COLUMN_DATE = "date";
	/**
	 * Holds the account phone number a row belongs to; UploadedSmsUtil filters its queries, counts
	 * and deletes on it.
	 */
	public static final String COLUMN_PHONE = "phone";

	public static final String TABLE_SYNC_LOG = "syncLog";

	public static final String COLUMN_SYNC_LOG_ID = "_id";
	public static final String COLUMN_LOG_TYPE = "log_type";
	public static final int SYNC_LOG_TYPE_1 = 1;
	public static final int SYNC_LOG_TYPE_2 = 2;
	public static final int SYNC_LOG_TYPE_3 = 3;
	public static final int SYNC_LOG_TYPE_4 = 4;
	public static final int SYNC_LOG_TYPE_5 = 5;
	public static final int SYNC_LOG_TYPE_6 = 6;
	public static final String COLUMN_OPERATE = "operate";
	public static final String COLUMN_STATUS = "status";
	/**
	 * Same name as COLUMN_DATE, but used in the syncLog table.
	 */
	public static final String COLUMN_SYNC_DATE = "date";
	public static final String COLUMN_TRAFFIC = "traffic";
	public static final String SYNC_CALENDAR_NAME = "sync_calendar";

	public static final int SYNC_LOG_TYPE_7 = 7;
	public static final int SYNC_LOG_TYPE_8 = 8;
	public static final int SYNC_LOG_TYPE_9 = 9;

	public static final int SYNC_LOG_CODE_6 = 6;

	private DbConstants() {
	}

	/**
	 * Databases older than version 5 have db_sms_fail dropped and recreated in onUpgrade.
	 */
	public static final int TABLE_VERSION_TWO = 5;
	public static final String TABLE_SMS_FAIL = "db_sms_fail";
	public static final String COLUMN_FAIL_ID = "id";
	public static final String COLUMN_FAIL_SMS_ID = "sms_id";
	public static final String COLUMN_SMS_TYPE = "sms_type";
	public static final String COLUMN_SMS_OP_TYPE = "sms_op_type";

}
