/*
 * Holds the names and numbers shared by DBRecordHelper, DBRecordUtil and DBRecord: database file,
 * schema version, table and column names, and the send-status codes stored in record_status.
 */
package com.chinamobile.mcloud.common.record.db;

public final class DBRecordInfo {

	private DBRecordInfo() {

	}

	/**
	 * 记录的发送状态
	 */
	public static class RecordStatus {

		/**
		 * 待发送，此记录一定还没有被发送。
		 */
		public static final int UNSEND = 0;

		/**
		 * 已经发送过此条记录。
		 */
		public static final int SEND = 1;

		/**
		 * 此记录已经使用了一次，但是不知道结果是否成功
		 */
		public static final int SENDING = 2;

		/**
		 * Constants only, so it is never instantiated.
		 */
		private RecordStatus() {

		}
	}

	/**
	 * Raising this value makes DBRecordHelper.onUpgrade drop and recreate the table on the next
	 * open.
	 */
	public static final int DB_VERSION = 2;
	public static final String DB_NAME = "ccloud_record.db";
	public static final String TABLE_RECORD = "record";

	/**
	 * Autoincrement key whose ascending order the to-send queries use, oldest first.
	 */
	public static final String RECORD_ID = "record_id";

	public static final String KEY = "key";
	public static final String OPRSTART_TIME = "oprstart_time";
	/**
	 * Stores the operation end time, not the start time, which has its own column.
	 */
	public static final String TIME = "time";
	public static final String OWNER = "owner";
	public static final String RESULT = "result";
	public static final String DEV_TYPE = "dev_type";
	public static final String CLIENT_VER = "client_ver";
	public static final String DURATION = "duration";
	public static final String BODY_SIZE = "body_size";
	public static final String NET_TYPE = "net_type";
	public static final String OTHER = "other";
	public static final String FILE_ID = "file_id";
	public static final String FILE_NAME = "file_name";
	public static final String OP_COUNT = "op_count";
	public static final String OS = "os";
	public static final String DEV_MODEL = "dev_model";
	public static final String COID = "contentId";// 内容唯一ID
	public static final String CAID = "catalogId";// 目录唯一ID
	public static final String CONTENTTYPE = "contentType";//文件类型

	/**
	 * Holds one of the RecordStatus codes; insertRecord always writes UNSEND.
	 */
	public static final String RECORD_STATUS = "record_status";
}
