/*
 * Keeps one SQLiteOpenHelper per phone number for a per-user store database, named by appending
 * the number to STORE_DB. getInstance works out the number, reuses the cached helper when the
 * number matches, and otherwise closes that helper and builds a new one. The constructor opens the
 * database at once, so onCreate or onUpgrade runs right away. onCreate builds the path, download
 * path and cloud file tables, and onUpgrade steps through the versions by calling per-version
 * methods found by reflection.
 */
package com.chinamobile.mcloud.common.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.common.util.preference.Preferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*****************************
 * 数据表管理类
 *****************************/
public class DBStoreHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBStoreHelper";
	/**
	 * The single cached helper shared by all callers; it is replaced whenever getInstance sees a
	 * different phone number.
	 */
	private static DBStoreHelper dbHelper;

	private static final int DB_VERSION = 16;
	private static final String DB_NAME = "STORE_DB";
	private static final String UPGRADE_METHOD_NAME = "upgradeVersion";

	/**
	 * getInstance compares this with the resolved number to decide whether the cached helper still
	 * belongs to the current user.
	 */
	private String msisdn = "";// 用户手机号

	public DBStoreHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Opening the writable database here creates or upgrades the file during construction, and
	 * write-ahead logging is turned on only from Honeycomb onward.
	 */
	@SuppressLint("NewApi")
	private DBStoreHelper(Context context, String phoneNum) {
		this(context, DB_NAME + phoneNum, null, DB_VERSION);
		msisdn = phoneNum;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.getWritableDatabase().enableWriteAheadLogging();
		}
	}

	/**
	 * The number falls back from the argument to the stored preference and then to MCloudSDK. For
	 * example, with phoneNum empty and a stored number "123", a cached helper for "456" is closed
	 * and a new one opens STORE_DB123. The method is synchronized so two threads cannot both
	 * replace the helper.
	 */
	public synchronized static DBStoreHelper getInstance(Context context, String phoneNum) {
		String phoneNmber;
		if (TextUtils.isEmpty(phoneNum)) {
			phoneNmber = Preferences.getInstance(context.getApplicationContext()).getPhoneNumber();
		} else {
			phoneNmber = phoneNum;
		}

		// 若phoneNum为空，从MCloudSDK中获取
		if (TextUtils.isEmpty(phoneNmber)) {
			phoneNmber = MCloudSDK.getPhoneNumber();
		}

		if ((dbHelper == null)
				|| !TextUtils.equals(dbHelper.msisdn, phoneNmber)) {
			if (dbHelper != null) {
				dbHelper.close();
			}
			dbHelper = new DBStoreHelper(context, phoneNmber);
		}
		return dbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.d(TAG, "db create.......");
		// 全路径表
		db.execSQL("CREATE TABLE IF NOT EXISTS UM_TB (id Text PRIMARY KEY,path Text,modifytime INTEGER,digest Text,parentId Text)");
		// 下载路径表
		db.execSQL("CREATE TABLE IF NOT EXISTS DownloadPath_TB (id Text PRIMARY KEY,path Text,digest Text,parentId Text,preview_path Text)");
		// Rows inserted without getDiskNodesCount get -1 rather than NULL.
		String cloudfileinfosql = "create table cloudfileinfo(_id INTEGER primary key autoincrement,parentCatalogID text,fileID text,name text" +
				",updateTime integer,size integer,bigthumbnailURL text,thumbnailURL text,digest text,localPath text" +
				",isFileFlag text,totalNum integer,isfixeddir integer,etag integer,etagchngflag text,isshared text" +
				",contenttype integer,nameOrderKey text,syncToken integer,shareType integer" +
				",presentHURL text,presentLURL text,presentURL text,transferstate integer" +
				",getDiskUpdateTime integer" +
				",safestate integer" +
				",snapshotToken integer" +
				",getDiskNodesCount integer default -1" +
				",uploadTime integer" +
				",createTime text" +
				")";
		db.execSQL(cloudfileinfosql);
		// These indexes speed up queries that filter by fileID or by parentCatalogID.
		db.execSQL("CREATE INDEX idx_cloudfileinfo_fileid ON cloudfileinfo (fileID)");
		db.execSQL("CREATE INDEX idx_cloudfileinfo_folderid ON cloudfileinfo (parentCatalogID)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVerion, int newVersion) {
		if (LogUtil.isInfoEnabled()) {
			LogUtil.i(TAG, "---> db onUpgrade oldVersion=" + oldVerion + ",newVersion=" + newVersion);
		}
		// 老版本大于等于比新版本，不升级
		if (newVersion <= oldVerion) {
			if (LogUtil.isInfoEnabled()) {
				LogUtil.i(TAG, "---> newVersion <= oldVersion,do not upgrade!");
			}
			return;
		}
		// A step method is matched only if it takes exactly one SQLiteDatabase parameter.
		Class<?>[] params = new Class[] {SQLiteDatabase.class};
		// 升级一个版本，执行一次
		for (int i = oldVerion + 1; i <= newVersion; i++) {
			if (LogUtil.isInfoEnabled()) {
				LogUtil.i(TAG, "---> upgradeVersion=" + i);
			}
			// Going from version 14 to 16 looks up upgradeVersion15 and then upgradeVersion16
			// among the runtime class's own declared methods. A missing method or a throwing step
			// is only logged, so later steps still run and onUpgrade returns normally.
			try {
				// 反射调用
				Method method = this.getClass().getDeclaredMethod(
						UPGRADE_METHOD_NAME + i, params);
				if (LogUtil.isInfoEnabled()) {
					LogUtil.i(TAG, "execute method=" + method.getName());
				}
				method.invoke(this, db);
			} catch (SecurityException e) {
				LogUtil.e(TAG, "数据库升级时发生异常!", e);

			} catch (NoSuchMethodException e) {
				LogUtil.e(TAG, "数据库升级时发生异常!", e);

			} catch (IllegalArgumentException e) {
				LogUtil.e(TAG, "数据库升级时发生异常!", e);

			} catch (IllegalAccessException e) {
				LogUtil.e(TAG, "数据库升级时发生异常!", e);

			} catch (InvocationTargetException e) {
				LogUtil.e(TAG, "数据库升级时发生异常!", e);

			}
		}

		if (LogUtil.isInfoEnabled()) {
			LogUtil.i(TAG, "---> upgrade finish!");
		}
	}
}
