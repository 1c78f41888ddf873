/*
 * Creates and migrates the SQLite file named DbConstants.DB_NAME for SMS backup. onCreate builds
 * the fail, upload and sync-log tables, and onUpgrade drops and rebuilds some of them depending on
 * the old version. Both constructors call getWritableDatabase and, on API 11 and later, enable
 * write-ahead logging, so constructing the helper already opens the file and runs any create or
 * upgrade.
 */
package com.chinamobile.mcloud.sms.utils.backup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class SmsDbOpenHelper extends SQLiteOpenHelper {
	private static final String LOG_TAG = "DBOpenHelper";

	private Context context;

	@SuppressLint("NewApi")
	public SmsDbOpenHelper(Context context) {
		// Uses the fixed name and version from DbConstants and the default cursor factory.
		this(context, DbConstants.DB_NAME, null, DbConstants.DB_VERSION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWritableDatabase().enableWriteAheadLogging();
		}
	}

	@SuppressLint("NewApi")
	public SmsDbOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
		// getWritableDatabase here forces onCreate or onUpgrade to run during construction, so
		// schema errors are thrown out of the constructor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWritableDatabase().enableWriteAheadLogging();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// None of the CREATE statements uses IF NOT EXISTS, so they succeed only on a fresh file
		// or right after the matching DROP in onUpgrade.
		createSmsFailTable(db);
		createSmsUploadTable(db);
		createSyncLogTable(db);
	}

	/**
	 * 同步日志表
	 */
	private void createSyncLogTable(SQLiteDatabase db) {
		// Called from onCreate, and from onUpgrade when the old version is below UPLOAD_TABLE_VERSION.
		StringBuilder sb = new StringBuilder();
		// Builds an autoincrement _id key, text columns operate, traffic and date, and integer
		// columns log_type and status.
		sb.append("create table ")
				.append(DbConstants.TABLE_SYNC_LOG)
				.append("(")
				.append(DbConstants.COLUMN_SYNC_LOG_ID)
				.append(" INTEGER primary key autoincrement,")
				.append(DbConstants.COLUMN_OPERATE)
				.append(" text,")
				.append(DbConstants.COLUMN_TRAFFIC)
				.append(" text,")
				.append(DbConstants.COLUMN_SYNC_DATE).append(" text,")
				.append(DbConstants.COLUMN_LOG_TYPE).append(" integer,")
				.append(DbConstants.COLUMN_STATUS).append(" integer")
				.append(")");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 版本变化处理

		if (oldVersion < DbConstants.TABLE_VERSION_TWO) {
			// Example: from version 4 all three branches run; from version 5 only the upload and
			// sync-log rebuilds run; from 6 through 10 nothing is dropped and existing data is
			// kept.
			db.execSQL("DROP TABLE IF EXISTS " + DbConstants.TABLE_SMS_FAIL);
			createSmsFailTable(db);
		}
		if (oldVersion < DbConstants.UPLOAD_TABLE_VERSION) {
			// Dropping discards every uploaded-message record, and the rebuilt table starts empty.
			db.execSQL("DROP TABLE IF EXISTS " + DbConstants.TABLE_SMS_UPLOAD);
			createSmsUploadTable(db);
		}

		if (oldVersion < DbConstants.UPLOAD_TABLE_VERSION) {
			db.execSQL("DROP TABLE IF EXISTS " + DbConstants.TABLE_SYNC_LOG);
			createSyncLogTable(db);
		}


	}

	/**
	 *备份失败表
	 */
	private void createSmsFailTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		// sms_id is a text column here, while db_sms_upload declares it integer.
		sb.append("create table ").append(DbConstants.TABLE_SMS_FAIL)
				.append(" (").append(DbConstants.COLUMN_FAIL_ID)
				.append(" integer primary key autoincrement, ")
				.append(DbConstants.COLUMN_FAIL_SMS_ID).append(" text, ")
				.append(DbConstants.COLUMN_SMS_TYPE).append(" integer, ")
				.append(DbConstants.COLUMN_SMS_OP_TYPE).append(" integer, ")
				.append(DbConstants.SMS_DESCRIPTION_COLUMN).append(" text, ")
				.append(DbConstants.COLUMN_SMS_PHONE).append(" text)");
		db.execSQL(sb.toString());
	}

	/**
	 * 短信备份完成后临时存储处理
	 */
	private void createSmsUploadTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		// No unique constraint is placed on sms_id, so inserting the same message twice produces
		// two rows with different _id values.
		sb.append("create table ").append(DbConstants.TABLE_SMS_UPLOAD)
				.append(" (").append(DbConstants.COLUMN_UPLOAD_ID)
				.append(" integer primary key autoincrement, ")
				.append(DbConstants.COLUMN_SMS_ID).append(" integer, ")
				.append(DbConstants.COLUMN_ADDRESS).append(" text,")
				.append(DbConstants.COLUMN_BODY).append(" text,")
				.append(DbConstants.COLUMN_DATE).append(" integer,")
				.append(DbConstants.COLUMN_PERSON).append(" integer,")
				.append(DbConstants.COLUMN_PROTOCOL).append(" integer,")
				.append(DbConstants.COLUMN_THREAD_ID).append(" integr,")
				.append(DbConstants.COLUMN_TYPE).append(" integer,")
				.append(DbConstants.COLUMN_PHONE).append(" text)");

		db.execSQL(sb.toString());
	}

}
