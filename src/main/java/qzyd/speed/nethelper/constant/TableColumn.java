/*
 * Column-name constants for the app's database tables, grouped into one nested interface per table
 * so callers write names like TableMessage.TITLE instead of string literals. The only non-name
 * constants are the two int values for the flow-user table's status column. Each string here is
 * the exact column name used by any statement built from the constant.
 */
package qzyd.speed.nethelper.constant;

/**
 * 数据库表中列的定义
 * 
 */
public interface TableColumn
{

	/**
	 * Flow-user table columns; STATUS_OPEN and STATUS_UNOPEN are the int values kept in the STATUS
	 * column.
	 */
	public interface TableFlowUser
	{
		public static final int	STATUS_OPEN		= 1;	// 已开通
		public static final int	STATUS_UNOPEN	= 0;	// 未开通
		public static final String	STATUS			= "status";

		public static final String	REG_TIME		= "regtime";	// 记录开通时间

		public static final String	NUMBER			= "number";

		public static final String	QUERY_TIME		= "querytime";	// 查询时间
	}

	/**
	 * Message table columns; the stored name of PIC_URL is "activityPicUrl", so raw SQL should use
	 * the constant's value, not its Java name.
	 */
	public interface TableMessage
	{
		public static final String	ID				= "id";
		public static final String	TITLE			= "title";
		public static final String	CONTENT			= "content";
		public static final String	PIC_URL			= "activityPicUrl";	// 图片链接
		public static final String	TYPE			= "type";	// 消息类型
		public static final String	READ_TYPE		= "readType";	// 已读/未读
		public static final String	RECEIVE_TIME	= "receiveTime";	// 接收时间
	}

	/**
	 * Backup record columns; constant names and stored strings differ in places, such as BACK_MODE
	 * stored as "isBack", so refer to columns through these constants.
	 */
	public interface TableBackUp
	{
		public static final String	ID				= "id";
		public static final String	IS_DELETE		= "idDelete"; // 是否删除
		public static final String	DEL_NUM			= "delNum"; // 删除数量
		public static final String	ADD_NUM			= "addNum"; // 新增数量
		public static final String	UPDATE_NUM		= "updateNum";// 更新数量
		public static final String	DUP_NUM			= "dupNum"; // 重复数量
		public static final String	BACK_TIME		= "backTime"; // 备份时间
		public static final String	BACK_MODE		= "isBack"; // 备份模式
		public static final String	BACK_STATUS		= "backStatus"; // 备份状态
	}

	/**
	 * Page-visit record columns, recording page id, phone number and times per visit.
	 */
	public interface TablePageRecord
	{
		public static final String	ID				= "id";
		public static final String	EXTRA			= "extra";	// 额外信息
		public static final String	PHONE			= "phone";	// 电话号码
		public static final String	TIME			= "time";	// 记录时间
		public static final String	ENTER_TIME		= "enterTime";	// 页面进入时间
		public static final String	PAGE_ID			= "pageId";	// 页面id
	}

	/**
	 * Event record columns; CURRENT_PAGE_ID is stored as "curPageId" and NEXT_PAGE_ID as
	 * "nextPageId".
	 */
	public interface TableEventRecord
	{
		public static final String	ID				= "id";
		public static final String	EVENT_ID		= "eventId";	// 事件id
		public static final String	PARAM			= "param";	// 参数
		public static final String	PHONE			= "phone";	// 电话号码
		public static final String	TIME			= "time";	// 记录时间
		public static final String	CLICK_TIME		= "clickTime";	// 点击时间
		public static final String	CURRENT_PAGE_ID	= "curPageId";	// 当前页面id
		public static final String	NEXT_PAGE_ID	= "nextPageId";	// 下一个页面id
	}

}
