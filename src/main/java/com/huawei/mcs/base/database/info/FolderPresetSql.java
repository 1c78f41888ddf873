/*
 * Holds the CREATE TABLE statement for HiCloudSdkFolderPreset. Because of "if not exists", running
 * it when the table is already there does nothing.
 */
package com.huawei.mcs.base.database.info;

import android.provider.BaseColumns;

public class FolderPresetSql {
	/**
	 * CatalogLevel is the last column and has no trailing comma, so a column added after it needs
	 * a comma appended there.
	 */
	public static final StringBuffer createTableSql = new StringBuffer()
			.append("create table if not exists ")
			.append("HiCloudSdkFolderPreset")

			.append("(")
			.append(BaseColumns._ID).append(" INTEGER primary key autoincrement,")

			.append("PresetID").append(" text,")
			.append("CatalogID").append(" text,")
			.append("ParentCatalogID").append(" text,")
			.append("SysFlag").append(" integer,")
			.append("CatalogName").append(" text,") //目录名
			.append("CatalogType").append(" integer,")
			.append("CatalogLevel").append(" integer")
			.append(")");


}
