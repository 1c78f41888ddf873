/*
 * Opens the message_template.db SQLite database at schema version 15 and defines every table it
 * holds. One helper instance is kept, and getDatabase hands its writable database to data-access
 * classes such as NetConfigDao. SQLiteOpenHelper calls onCreate on a fresh install, onUpgrade when
 * the stored version is lower and onDowngrade when it is higher, and each builds tables from the
 * private table-SQL methods. Upgrades add tables and columns step by step based on the old
 * version, while a downgrade drops all tables and recreates them, losing stored data.
 */
package com.chinamobile.aisms.core.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * TemplateDb的数据库帮助类
 * 负责数据库的创建和版本升级
 *
 */

public final class TemplateDbHelper extends SQLiteOpenHelper {
	/** 数据库实例 */
	private static TemplateDbHelper instance;
	/** 数据库 */
	private static SQLiteDatabase database;

	/**
	 * 当前数据库的单例对象
	 *
	 * @param context
	 *            上下文
	 * @return 当前数据库实例
	 */
	public static synchronized TemplateDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new TemplateDbHelper(context);
		}
		return instance;
	}

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	private TemplateDbHelper(Context context) {
		// Raising this version triggers onUpgrade on existing installs, so a schema change needs a
		// matching step there as well as in the create SQL.
		super(context, "message_template.db", null, 15);
	}

	/**
	 * 创建所有表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh install gets the full current schema here, including the type, style and
		// templateSource columns that older installs receive through ALTER in onUpgrade.
		db.execSQL(templateDbTableSql());
		db.execSQL(reportmsgTableSql());
		db.execSQL(viewJsonTableSql());
		db.execSQL(uploadMsgTableSql());
		db.execSQL(uploadTemplateTableSql());
		db.execSQL(netConfigTableSql());
		db.execSQL(smsSignTableSql());
		db.execSQL(uploadPortMenuAdTableSql());
		db.execSQL(uploadMpTableSql());
		db.execSQL(advertisementTableSql());
		db.execSQL(portWithAdvertisementTableSql());
		db.execSQL(uploadAdvertisementTableSql());
	}

	/**
	 * 上传广告
	 */
	private String uploadAdvertisementTableSql() {
		// port is the primary key, so each port has at most one upload record.
		return "CREATE TABLE IF NOT EXISTS UploadAdvertisement ("
		// 端口号
				+ "port"
				+ " TEXT PRIMARY KEY,"
				// 上传时间
				+ "time"
				+ " TEXT,"
				// 是否已删除
				+ "deleteStatus" + " TEXT" + ");";

	}

	private String portWithAdvertisementTableSql() {
		// One row per port, with all of that port's ad ids kept together in the single adIdArray
		// text value.
		return "CREATE TABLE IF NOT EXISTS PortWithAdvertisement ("
		// 端口号
		+ "port" + " TEXT PRIMARY KEY,"
		// 广告ID
		+ "adIdArray" + " TEXT" + ");";
	}

	private String advertisementTableSql() {
		return "CREATE TABLE IF NOT EXISTS Advertisement ("
		// id
		+ "adId" + " TEXT PRIMARY KEY,"
		// 广告状态
		+ "adStatus" + " TEXT ,"
		// 广告名称
		+ "adName" + " TEXT ,"
		// 素材名称
		+ "adMaterielName" + " TEXT ,"
		// 素材地址
		+ "adMaterielUrl" + " TEXT ,"
		// 素材类型
		+ "adMaterielType" + " TEXT ,"
		// 素材LOGO
		+ "adMaterielLogo" + " TEXT ,"
		// 素材信息
		+ "adMaterielInfo" + " TEXT ,"
		// 素材打开方式
		+ "adMaterielOpenStyle" + " TEXT ,"
		// 素材包名
		+ "adMaterielPackageName" + " TEXT ,"
		// 素材下载地址
		+ "adMaterielDownloadLink" + " TEXT ,"
		// 素材参数
		+ "adMaterielAdParams" + " TEXT ,"
		// 广告优先级
		+ "priority" + " TEXT ,"
		// 激活时间
		+ "activeTime" + " TEXT ,"
		// 过期时间
		+ "expiresTime" + " TEXT ,"
		// 关键字
		+ "keyWords" + " TEXT);";
	}

	/**
	 * 升级数据库时处理增加的列
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// At version 15 this holds on every upgrade; addTypeColumn checks hasColumn first, so
		// running it on a table that already has type does nothing.
		if (newVersion > 1)
			addTypeColumn(db);
		// Each step runs when the stored version predates it, so steps stack: upgrading from 12
		// runs the <13, <14 and <15 steps, creating UploadMpDb, adding templateSource, creating
		// the three advertisement tables and dropping AD, DefinedAd and Condition.
		if (oldVersion < 4)
			db.execSQL(viewJsonTableSql());
		if (oldVersion < 5)
			db.execSQL(uploadMsgTableSql());
		// style is added only when missing, so a TemplateDb that already has it is left alone.
		if (oldVersion < 7)
			if (!hasColumn(db, "TemplateDb", "style"))
				db.execSQL("ALTER TABLE TemplateDb ADD style TEXT");
		if (oldVersion < 9)
			db.execSQL(uploadTemplateTableSql());
		if (oldVersion < 10)
			db.execSQL(netConfigTableSql());
		if (oldVersion < 11)
			db.execSQL(smsSignTableSql());
		if (oldVersion < 12)
			db.execSQL(uploadPortMenuAdTableSql());
		if (oldVersion < 13)
			db.execSQL(uploadMpTableSql());
		if (oldVersion < 14)
			addTemplateSourceColumn(db);
		// The new tables use IF NOT EXISTS and the drops use IF EXISTS, so this step does not fail
		// when some tables are already present or absent.
		if (oldVersion < 15) {
			db.execSQL(advertisementTableSql());
			db.execSQL(portWithAdvertisementTableSql());
			db.execSQL(uploadAdvertisementTableSql());
			dropTable(db, "AD");
			dropTable(db, "DefinedAd");
			dropTable(db, "Condition");
		}
	}

	/**
	 * 将所有表全部删除后,重新创建
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The legacy AD, DefinedAd and Condition tables are listed too, so nothing older survives
		// before onCreate rebuilds the current schema; every stored row is lost.
		dropTable(db, "TemplateDb");
		dropTable(db, "ReportmsgDb");
		dropTable(db, "AD");
		dropTable(db, "DefinedAd");
		dropTable(db, "Condition");
		dropTable(db, "viewjson");
		dropTable(db, "UploadMsgDb");
		dropTable(db, "UploadTemplateDb");
		dropTable(db, "NetConfig");
		dropTable(db, "SmsSign");
		dropTable(db, "UploadPortMenuAdDb");
		dropTable(db, "UploadMpDb");
		dropTable(db, "Advertisement");
		dropTable(db, "PortWithAdvertisement");
		dropTable(db, "UploadAdvertisement");
		onCreate(db);
	}

	/**
	 * 删除指定的表格
	 *
	 * @param db
	 * @param tableName
	 */
	private void dropTable(SQLiteDatabase db, String tableName) {
		// IF EXISTS makes dropping a table that was never created, such as AD on a fresh
		// version-15 database, a no-op.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}

	/**
	 * Template 表的SQL语句("模板表")
	 *
	 * @return
	 */
	private String templateDbTableSql() {
		// Columns marked NOT NULL, such as id, templateContent, extend1 and keyvaluejson, must be
		// supplied on every insert or it fails; templateSource becomes 0 when omitted.
		StringBuilder sb = new StringBuilder();
		sb
		// 自增主键
		.append("CREATE TABLE IF NOT EXISTS TemplateDb (").append(
				"_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				// 模板Id
				.append("id").append(" TEXT NOT NULL,")
				// 模板名称
				.append("name").append(" TEXT NOT NULL,")
				// 模板端口
				.append("port").append(" TEXT NOT NULL,")
				// 模板开头
				.append("fristword").append(" TEXT ,")
				// 模板结尾
				.append("lastword").append(" TEXT ,")
				// 模板示例
				.append("example").append(" TEXT,")
				// 模板内容
				.append("templateContent").append(" TEXT NOT NULL,")
				// 模板更新时间
				.append("latestOperateTime").append(" TEXT NOT NULL,")
				// 模板拓展字段1
				.append("extend1").append(" TEXT NOT NULL,")
				// 模板拓展字段2
				.append("extend2").append(" TEXT NOT NULL,")
				// 模板拓展字段json
				.append("keyvaluejson").append(" TEXT NOT NULL,")
				// 短信匹配时间
				.append("matchtime").append(" TEXT NOT NULL,")
				// 黄页Id
				.append("yellowId").append(" TEXT,")
				// 使广告生效的定制化广告ID
				.append("adId").append(" TEXT,")
				// 黄页端口号
				.append("yellowPageId").append(" TEXT,")
				// 模板类型
				.append("type").append(" TEXT NOT NULL,")
				// 模板展示类型
				.append("style").append(" TEXT ,")
				// 模板来源
				.append("templateSource").append(" TEXT DEFAULT 0")
				.append(");");
		return sb.toString();
	}

	/**
	 * ReportMsg表的SQL语句("短信上报表")
	 *
	 * @return
	 */
	private String reportmsgTableSql() {
		StringBuilder sb = new StringBuilder();
		sb
		// 自增主键
		.append("CREATE TABLE IF NOT EXISTS ReportmsgDb (").append(
				"_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				// 短信端口号
				.append("port").append(" TEXT NOT NULL,")
				// 短信内容
				.append("msgContent").append(" TEXT NOT NULL");
		sb.append(");");
		return sb.toString();
	}


	/**
	 * ViewJson表的SQL语句
	 *
	 * @return
	 */
	private String viewJsonTableSql() {
		StringBuilder sb = new StringBuilder();
		sb
		// 自增主键
		.append("CREATE TABLE IF NOT EXISTS viewjson (")
				.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				// 短信id
				.append("viewJsonId").append(" TEXT NOT NULL,")
				// 整个viewJson的String
				.append("viewJsonData").append(" TEXT NOT NULL");
		sb.append(");");
		return sb.toString();

	}

	/**
	 * UploadMsgTableSql("上传短信表")
	 *
	 * @return
	 */
	private String uploadMsgTableSql() {
		// UploadMsgDb has no primary key, so the same msgId can be stored more than once.
		StringBuilder sb = new StringBuilder();
		sb
		// 上传短信 ID
		.append("CREATE TABLE IF NOT EXISTS UploadMsgDb (").append(
				"msgId INTEGER,")
				// 上传短信时间
				.append("time INTEGER");
		sb.append(");");
		return sb.toString();
	}

	/**
	 * UploadMpTableSql("上传个性化短信")
	 *
	 * @return
	 */
	private String uploadMpTableSql() {
		StringBuilder sb = new StringBuilder();
		sb
		// 上传短信端口号
		.append("CREATE TABLE IF NOT EXISTS UploadMpDb (").append(
				"port TEXT,")
				// 上传短信时间
				.append("time INTEGER");
		sb.append(");");
		return sb.toString();
	}

	/**
	 * 上传模板表的SQL语句
	 *
	 * @return
	 */
	private String uploadTemplateTableSql() {
		StringBuilder sb = new StringBuilder();
		sb
		// 模板id
		.append("CREATE TABLE IF NOT EXISTS UploadTemplateDb (").append(
				"templateId TEXT NOT NULL,")
				// 上传时间
				.append("time INTEGER");
		sb.append(");");
		return sb.toString();

	}

	/**
	 * 运营商配置表
	 *
	 * @return
	 */
	private String netConfigTableSql() {
		// NetConfig has no unique constraint on configNumber or paramName, so duplicates are
		// possible; NetConfigDao deletes by configNumber before inserting to replace a set.
		StringBuilder sb = new StringBuilder();
		sb
		// 自增主键
		.append("CREATE TABLE IF NOT EXISTS NetConfig (").append(
				"_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				// 运营商编号
				.append("configNumber").append(" TEXT ,")
				// 状态，1 为开启
				.append("status").append(" TEXT ,")
				// 运营商名称
				.append("name").append(" TEXT ,")
				// 配置参数名称
				.append("paramName").append(" TEXT ,")
				// 配置参数内容
				.append("paramContent").append(" TEXT");
		sb.append(");");
		return sb.toString();
	}

	/**
	 * 短信签名表
	 *
	 * @return
	 */
	private String smsSignTableSql() {
		StringBuilder sb = new StringBuilder();
		sb
		// 自增主键
		.append("CREATE TABLE IF NOT EXISTS SmsSign (").append(
				"_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				// 短信端口
				.append("port").append(" TEXT ,")
				// 短信签名
				.append("name").append(" TEXT ");
		sb.append(");");
		return sb.toString();
	}

	/**
	 * 上传端口号点击量
	 *
	 * @return
	 */
	private String uploadPortMenuAdTableSql() {
		StringBuilder sb = new StringBuilder();
		sb
		// 端口号
		.append("CREATE TABLE IF NOT EXISTS UploadPortMenuAdDb (")
				.append("port TEXT,")
				// 链接
				.append("link TEXT, ")
				// 点击量
				.append("count INTEGER");
		sb.append(");");
		return sb.toString();
	}

	/**
	 * 获取模板数据表
	 *
	 * @param ctx
	 * @return
	 */
	public static synchronized SQLiteDatabase getDatabase(Context ctx) {
		// The static database field is checked first; otherwise the singleton helper's
		// getWritableDatabase opens the file, running onCreate, onUpgrade or onDowngrade as the
		// stored version requires.
		return database != null ? database : getInstance(ctx)
				.getWritableDatabase();
	}

	/**
	 * 在TemplateDb表中增加type列(默认值为1)
	 */
	private void addTypeColumn(SQLiteDatabase db) {
		// Guarded by hasColumn so a repeated upgrade, or a table created with type already, does
		// not hit a duplicate-column error.
		if (!hasColumn(db, "TemplateDb", "type"))
			db.execSQL("ALTER TABLE TemplateDb ADD type TEXT DEFAULT 1");
	}

	/**
	 * 在TemplateDb表中增加templateSource列(默认值为0)
	 */
	private void addTemplateSourceColumn(SQLiteDatabase db) {
		// Guarded the same way; rows that existed before the column was added read templateSource
		// as 0.
		if (!hasColumn(db, "TemplateDb", "templateSource"))
			db.execSQL("ALTER TABLE TemplateDb ADD templateSource TEXT DEFAULT 0");
	}

	/**
	 * 查询表是否存在某个列
	 */
	private boolean hasColumn(SQLiteDatabase db, String tableName,
			String columnName) {
		Cursor cursor = null;
		try {
			// Reads at most one row with all columns; the cursor's column names come from the
			// table schema, so the check works even when the table is empty.
			cursor = db.query(tableName, null, null, null, null, null, null,
					"1");
			// The finally block still closes the cursor after this return.
			return cursor != null && cursor.getColumnIndex(columnName) != -1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		// Reached only when the query throws, for example when the table does not exist, so a
		// missing table counts as lacking the column.
		return false;
	}
}
