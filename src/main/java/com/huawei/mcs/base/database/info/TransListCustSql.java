/*
 * Holds two SQL statements for HiCloudSdkTransListCust: the full CREATE TABLE, which already
 * includes extInfo, and an ALTER TABLE that adds extInfo to a table built without it.
 */
package com.huawei.mcs.base.database.info;

import android.provider.BaseColumns;

public class TransListCustSql {
	/**
	 * There is no "if not exists" here, so in SQLite running this against an existing table fails
	 * instead of being skipped.
	 */
	public static final StringBuffer createTableSql = new StringBuffer()
			.append("create table ")
			.append("HiCloudSdkTransListCust")

			.append("(")
			.append(BaseColumns._ID).append(" INTEGER primary key autoincrement,")

			.append("TransID").append(" text,")
			.append("BatchID").append(" text,")
			.append("Type").append(" integer,")
			.append("Mode").append(" integer,")

			.append("ContentID").append(" text,")
			.append("ContentName").append(" text,")
			.append("ContentType").append(" text,")
			.append("Space").append(" text,")
			.append("autoFlag").append(" integer,")

			.append("extInfo").append(" text,")
			.append("Reserver1").append(" text,")
			.append("Reserver2").append(" text,")
			.append("Reserver3").append(" text,")
			.append("Reserver4").append(" text,")
			.append("Reserver5").append(" text,")
			.append("Reserver6").append(" text,")
			.append("Reserver7").append(" text,")
			.append("Reserver8").append(" text,")
			.append("Reserver9").append(" text")
			.append(")");

	/**
	 * SQLite rejects ADD COLUMN for a column that already exists, so this fits only a table
	 * created without extInfo, not one made by createTableSql.
	 */
	public static final StringBuffer addExtInfoColumnSql = new StringBuffer()
			.append("ALTER TABLE ").append("HiCloudSdkTransListCust")
			.append(" ADD COLUMN ").append("extInfo").append(" text");

}
