package qzyd.speed.bmsh.beans;

/**
 * Query parameters for fetching messages. Each default below is sent unless a caller overrides it.
 */
public class GetMsg {
	/** 消息目录 "Inbox","Draft","SendBox","DeleteBox","Unreadmsg","Reademsg"	 */
	public String ctlg="";//String	目录	Y
	/**消息主类型 说明：0-所有短信、彩信；1-短信息；2-彩信；	短信、彩信各自的子类如下；	 */
	public int mType=1;//String	消息类型	Y
	/** 若看短信此必传 0所有 1 一般短信  短信消息子类型：说明： 0-全部；1-普通短信；2-长短信；	3-加密短信；4-未返回统计报告短信；5-无内容短信；6-带图片短信；	7-群发短信；8-查询短信；9-彩信中的短信；不为空0-全部＞999 为普通的 */
	public int srt=0;//String	子类型	N
	/** 对应返回的状态，0-所有章状态，即 已读、未读、已回复、草稿箱 */
	public String lType="0";//String	类型	Y
	/**是否已删除标记：0-表示获取非删除数据。1-表示获取删除数据；范围（0，1）*/
	public int dFlg=0;// String	删除标记	Y
	/**短信规避标识：0：不检索，1：检索 样例：0；取值范围0-1 */
	public int srtDr=0;//String	短信规避标记	N
	/**已读未读标识：0-全部；1-已读；2-未读 */
	public int rdFlg=0;// String	已读未读标记	N
	/**开始序号，参数如bNum=0;bNum不能小于0 */
	public int bNum=-1;// String	开始序号	N
	/**结束序号，参数如eNum=100；eNum不能小于等于0 */
	public int eNum;// String	结束序号	Y
	/**是否返回总数标记 0-标识不返回 大于0-返回 */
	public int numFlg;//	String	是否返回总数	Y
	/** 发送号码若查询某个联系人的短信，此字段必传 */
	public String snd="";
	/**当包含snd时，表示消息方向，1表示发送的消息，2表示收到的消息
	 * 48 未回复   56 已回复   49 已读  50 未读
	 * */
	public String channelList="";
	public String rcv="";// String接收号码若查询收件箱，此字段必传	N
	/**bTime	" 开始时间 格式：yyyy-mm-dd，hh:mm:ss*/
	public String bTime="";//String	开	Y
	/**结束时间 格式：yyyy-mm-dd，hh:mm:ss*/
	public String eTime="";//String结束时间	N
	/**t	标题查询字符串,用空格隔开多个搜索词(是否必须待定)
	 * 	关键字*/
	public String t="";//String信息标题	N
	public String account;//String	呼叫号码	Y
	/** 会话消息中的查找标识：0：不获取该会话下面的消息数量 1：获取会话下面的消息数量，并写入成功状态为20的标签中 */
	public int threadFlag=0;
	/**json串中state参数说明：为json串中存放检索的类别：0：检索信息、会话等全部信息。1：只检索信息 2：只检索会话列表 3：只检索账户 	 */
	public int state=0;

}
