/*
 * Stores and reads operator configuration rows in the NetConfig table of the shared template
 * database. The single instance takes its SQLiteDatabase from TemplateDbHelper.getDatabase once
 * and reuses it for every call. Writes go through replaceConfigs: it checks hasConfig, deletes the
 * old rows for that configNumber, then inserts the new list in one transaction. Reads through
 * queryConfig and queryConfigs return only rows whose status is "1". Failures are printed and
 * swallowed, so callers get false, an empty list or an empty AdConfig instead of an exception.
 */
package com.chinamobile.aisms.core.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.chinamobile.aisms.core.model.AdConfig;
import com.chinamobile.aisms.lib.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营商配置表的操作类
 * 
 *
 */
public class NetConfigDao implements BaseColumns {
	/** NetConfigDao的实例 */
	public static NetConfigDao instance = null;
	/** 获取数据库实例 */
	private SQLiteDatabase database = null;

	/**
	 * 私有构造函数
	 * 
	 * @param ctx
	 */
	private NetConfigDao(Context ctx) {
		database = TemplateDbHelper.getDatabase(ctx);
	}

	/**
	 * 获取当前类实例
	 * 
	 * @param ctx
	 * @return
	 */
	public synchronized static NetConfigDao getInstance(Context ctx) {
		// Only the first call uses its Context; later calls return the existing instance whatever
		// Context they pass.
		if (instance == null) {
			instance = new NetConfigDao(ctx);
		}
		return instance;
	}

	/**
	 * 替换配置
	 * 
	 * @param configNumber
	 * @param configs
	 */
	public void replaceConfigs(String configNumber, List<AdConfig> configs) {
		// A null list leaves the table untouched, while an empty list still deletes the stored
		// rows for configNumber and inserts nothing; inserted rows take each AdConfig's own
		// configNumber, not this argument.
		if (configs != null) {
			if (hasConfig(configNumber)) {
				deleteConfigs(configNumber);
			}
			insertConfigs(configs);
		}

	}

	/**
	 * 插入多个AdConfig
	 * 
	 * @param configs
	 */
	private void insertConfigs(List<AdConfig> configs) {
		try {
			// All inserts share one transaction: if any insert throws, setTransactionSuccessful is
			// skipped and endTransaction rolls back the whole batch.
			database.beginTransaction();
			for (AdConfig adConfig : configs) {
				ContentValues values = new ContentValues();
				// 业务编码
				values.put("configNumber",
						adConfig.configNumber);
				// 开启关闭状态
				values.put("status", adConfig.status);
				// 业务名称
				values.put("name", adConfig.name);
				// 参数名
				values.put("paramName", adConfig.paramName);
				// 参数内容
				values.put("paramContent", adConfig.value);
				database.insert("NetConfig", null, values);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * 运营商是否存在
	 * 
	 * @param configNumber
	 * @return
	 */
	private boolean hasConfig(String configNumber) {

		boolean result = false;
		String sql = "configNumber= ?";
		String[] whereArgs = { configNumber };
		Cursor cursor = null;
		try {
			cursor = database.query("NetConfig",
					new String[] { "configNumber" }, sql,
					whereArgs, null, null, null);
			// moveToNext is true when at least one row matches; a failed query leaves result
			// false, so replaceConfigs then skips the delete.
			result = cursor.moveToNext();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 查询指定的配置信息
	 * 
	 * @param configCode
	 * @param paramName
	 * @return
	 */
	public AdConfig queryConfig(String configCode, String paramName) {
		// This object is returned whatever happens, so empty arguments, no match, a disabled row
		// or a failure all give an AdConfig with unset fields rather than null.
		AdConfig config = new AdConfig();
		if (!TextUtils.isEmpty(configCode) && !TextUtils.isEmpty(paramName)) {
			String sql = "configNumber = ? and paramName = ?";
			String[] whereArgs = { configCode, paramName };
			Cursor cursor = null;
			try {
				// 通过query获取返回的结果，赋给Cursor对象
				cursor = database.query("NetConfig", null,
						sql, whereArgs, null, null, null, "1");
				// The query is limited to "1" row, so when duplicates share configNumber and
				// paramName only the first returned is considered, and if it is disabled no other
				// row is tried.
				if (cursor.moveToNext()) {
					String status = cursor.getString(cursor
							.getColumnIndex("status"));
					// 只取 status 为 1 的配置
					if (status.equals("1")) {
						String dbParamName = cursor.getString(cursor
								.getColumnIndex("paramName"));
						String dbConfigCode = cursor.getString(cursor
								.getColumnIndex("configNumber"));
						String dbBusinessName = cursor.getString(cursor
								.getColumnIndex("name"));
						String dbParamContent = cursor.getString(cursor
								.getColumnIndex("paramContent"));
						config.configNumber = dbConfigCode;
						config.status = status;
						config.name = dbBusinessName;
						config.paramName = dbParamName;
						config.value = dbParamContent;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return config;

	}

	/**
	 * 查询多个ADconfig
	 * 
	 * @param configNumber
	 * @return
	 */
	public List<AdConfig> queryConfigs(String configNumber) {
		List<AdConfig> configs = new ArrayList<AdConfig>();
		if (!TextUtils.isEmpty(configNumber)) {
			String sql = "configNumber= ?";
			String[] whereArgs = { configNumber };
			Cursor cursor = null;
			try {
				// 通过query获取返回的结果，赋给Cursor对象
				cursor = database.query("NetConfig", null,
						sql, whereArgs, null, null, null);
				// Disabled rows are skipped, so three stored rows with status 1, 0, 1 give a list
				// of two configs.
				while (cursor.moveToNext()) {
					String status = cursor.getString(cursor
							.getColumnIndex("status"));
					// 只取 status 为 1 的配置
					if (status.equals("1")) {
						String paramName = cursor.getString(cursor
								.getColumnIndex("paramName"));
						String dbConfigCode = cursor.getString(cursor
								.getColumnIndex("configNumber"));
						String dbBusinessName = cursor.getString(cursor
								.getColumnIndex("name"));
						String dbParamContent = cursor.getString(cursor
								.getColumnIndex("paramContent"));
						AdConfig config = new AdConfig();
						config.configNumber = dbConfigCode;
						config.status = status;
						config.name = dbBusinessName;
						config.paramName = paramName;
						config.value = dbParamContent;
						configs.add(config);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return configs;
	}

	/**
	 * 删除原有的NetConfigs
	 * 
	 * @param configNumber
	 */
	private void deleteConfigs(String configNumber) {
		String sql = "configNumber= ?";
		String[] whereNumberValue = { configNumber };
		try {
			// The count of removed rows is only logged.
			int num = database.delete("NetConfig", sql,
					whereNumberValue);
			Logger.e("删除了" + num + "条数据。");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
