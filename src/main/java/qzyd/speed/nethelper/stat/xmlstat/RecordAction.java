/*
 * Keeps one locally stored statistics record in a key-value store inherited from RecordData, where
 * each key holds an integer counter, a long timestamp or a text field about the device and user.
 * insetRecord seeds the record with channel, version, phone and city data and sets every seeded
 * counter to zero. recordExists tests the record by its date field, and readRecord turns the
 * stored values into a RecordBean whose detail list pairs fixed numeric ids with counter values,
 * then appends any stored keys whose names are all digits. Upload bookkeeping (last post time,
 * file creation time and a post counter) sits in the same store under keys that readRecord never
 * reports. Only the phone number value passes through AES, in the saveData and readString
 * overrides at the end, so any code that writes or reads it must use those String overloads.
 */
package qzyd.speed.nethelper.stat.xmlstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.utils.AES;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * Package-private class built on RecordData's storage methods (saveData, readString, readint,
 * readLong, readAllRecord, deletRecord, addUpdateAction). All key constants below are instance
 * fields rather than static ones, so callers need an instance to refer to them. Each string value
 * is the actual storage key, so renaming a value makes counts already stored under the old key
 * invisible to readRecord.
 */
class RecordAction extends RecordData {

	/**
	 * Static and shared by every instance: it is the key string passed to AES.encrypt and
	 * AES.decrypt for the MSISDN value. If it changes, values written with the old key no longer
	 * decrypt, and readString then falls back to returning the stored ciphertext as it is.
	 */
	protected static String encryptKey = "RecordAction";
	/** 数据库存储的不在detaillist中的key **/
	private final String POST_TIME = "post_time";
	/**
	 * Written only through updatePostCount and read only by readPostCount; readRecord never reads
	 * it, so it never reaches the reported detail list.
	 */
	private final String POST_COUNT = "post_count";
	/**
	 * Holds the time passed to saveCreatFileTime and is read back by readCreatFileTime as a long,
	 * whatever its string value suggests; both methods must keep using this same key.
	 */
	private final String CREAT_TIME ="creat_count";
	/** general **/
	public final String DATE = "date";
	/**
	 * Seeded as 0L by insetRecord and read back with readLong in readRecord, so writers should
	 * store a long under this key.
	 */
	public final String VISITTIME = "visitTime";
	public final String USTAT = "ustat";
	public final String OS = "os";
	public final String OSVERSION = "osVersion";
	/**
	 * The only key whose value the saveData(String, String) and readString overrides encrypt and
	 * decrypt; every other key is stored as given.
	 */
	public final String MSISDN = "msisdn";
	public final String VERSION = "version";
	public final String CNID = "cnid";
	public final String CITY = "city";
	/**
	 * Read with readint in readRecord and copied into loginCnt; insetRecord does not seed this
	 * key.
	 */
	public final String LOGINCNT = "loginCnt";
	/**
	 * Stored as a long (seeded 0L) but handed to the bean as text via String.valueOf, so a stored
	 * 0 is reported as "0".
	 */
	public final String LOGIN_TIME = "login_time";
	/**
	 * This and the next three flow fields are seeded as empty strings and copied into the bean as
	 * strings without any parsing.
	 */
	public final String SELFFLOW = "selfFlow";
	public final String SUMFLOW = "sumFlow";
	public final String SELFWIFIFLOW = "selfWifiFlow";
	public final String SUMWIFIFLOW = "sumWifiFlow";

	/** 首页按钮 **/
	public final String SXCNT = "sxCnt";
	/**
	 * Counter keys from here on are seeded with the int overload of saveData in insetRecord and
	 * reported in readRecord as a DetailListBean pairing a fixed numeric id with readint of the
	 * key; for this group the ids run 1 to 7 in declaration order.
	 */
	public final String SZCNT = "szCnt";
	public final String XXCNT = "xxCnt";
	public final String HBCNT = "hbCnt";
	public final String WZCNT = "wzCnt";
	public final String TCCNT = "tcCnt";

	public final String SPCNT = "spCnt";

	/** easyglance **/
	public final String DGCNT = "dgCnt";
	/**
	 * This group is reported with ids 8 to 29, in the same order as it is declared and seeded.
	 */
	public final String XCCNT = "xcCnt";
	public final String SYCNT = "syCnt";
	public final String DUCNT = "duCnt";
	public final String MUCNT = "muCnt";
	public final String FXCNT = "fxCnt";
	public final String BFXCNT = "bfxCnt";
	public final String QMCNT = "qmCnt";
	public final String PFCNT = "pfCnt";
	public final String REMCNT = "remCnt";
	public final String LLTXCNT = "lltxCnt";
	public final String YJDWCNT = "yjdwCnt";
	public final String LLJZCNT = "lljzCnt";
	public final String QKSJCNT = "qksjCnt";
	public final String JYFKCNT = "jyfkCnt";
	public final String BBGXCNT = "bbgxCnt";
	public final String GYWMCNT = "gywmCnt";
	public final String BZCNT = "bzCnt";
	public final String QSLLCNT = "qsllCnt";
	public final String LLTHCNT = "llthCnt";
	public final String XYZQCNT = "xyzqCnt";
	public final String LLGXCNT = "llgxCnt";

	// 缴费成功页面
	public final String HFCZCNT = "hfczCnt";// 缴费成功充值话费
	/**
	 * Reported as id 31, right after the charge-success counter at id 30.
	 */
	public final String CHRKCNT = "chrkCnt";// 缴费成功插话费流水
	public final String XJYHCNT = "xjyhCnt";// 缴费成功页推荐


	// 缴费话费页面
	public final String CHCZCNT = "chczCnt";// 缴费话费页面充值话费
	public final String CHJFDHCNT = "chjfdhCnt";// 缴费话费页面删除缴费电话
	public final String CHLLTCCNT = "chlltcCnt";// 缴费话费页面领流量填充
	public final String CHLBZHCNT = "chlbzhCnt";// 缴费话费页面列表转换
	public final String CHSZCNT = "chszCnt";// 缴费话费页面赚话费

	// 赚话费页面
	public final String SGJSCNT = "sgjsCnt";// 赚话费界面的上个月榜单说明
	public final String WRTCCNT = "wrtcCnt";// 赚话费界面的我热天下积分详情
	public final String TCQUSYCNT = "tcqysyCnt";// 赚话费界面的我去使用

	// 填充页面
	public final String TCFLCNT = "tcflCnt";// 填充页面的使用积分充话费
	public final String SGWLTCCNT = "sgwltcCnt";// 填充页面的查看我填充的列表
	public final String SZSGJSCNT = "szsgjsCnt";// 填充页面的上个月榜单说明

	// 领流量页面对应
	public final String LFEWMSMCNT = "lfewmsmCnt";// 领流量界面领取二维码说明
	public final String LFWSRDCNT = "lfwsrdCnt";// 领流量界面我领的流量点击
	public final String LFLLTXCNT = "lflltxCnt";// 领流量界面领流量填充
	public final String LFSGJSCNT = "lfsgjsCnt";// 领流量界面上个月榜单说明
	public final String LFWLTCCNT = "lfwltcCnt";// 领流量界面查看我领的列表

	// 分享弹出页面
	public final String RFXXZXCNT = "ffxxzxCnt";// 分享页面的消息中心

	// 充值页面
	public final String CHTXSZCNT = "chtxszCnt";// 充值话费界面设置常用号
	public final String CHNCSZCNT = "chncszCnt";// 充值话费界面删除联系人
	public final String CHLSZDCNT = "chlszdCnt";// 充值话费界面历史制定充值点按
	public final String CHTCXQCNT = "chtcxqCnt";// 充值话费界面特惠详情点击
	public final String CHYDYWCNT = "chydywCnt";// 充值话费界面应对优旺点击

	// 4G页面
	public final String WDYYTCNT = "wdyytCnt";// 我的月月套点击
	public final String YYT4GBLCNT = "yyt4GblCnt";// 月月套4G页面办理
	public final String YYTLLTCBLLCNT = "yytlltcblCnt";// 月月套4G页面流量填充办理流量
	public final String YYTWLANTCBLCNT = "yywlantcblCnt";// 月月套4G页面wlan填充办理流量
	public final String YYTZDCNT = "yyzdCnt";// 月月套4G页面赚兑
	public final String YYTJTTCCNT = "yyjttcCnt";// 月月套4G页面的集体套餐
	public final String YYTJTKDCNT = "yyjtkdCnt";// 月月套4G页面的集体宽带
	public final String YYTJTVWCNT = "yyjtvwCnt";// 月月套4G页面的集体微沃
	public final String YYTLCYJCNT = "yylcyjCnt";// 月月套4G页面的量出一巨
	public final String YYT4GTOWIFICNT = "yyj4gtowifiCnt";// 月月套4G页面的4G2wifi包
	public final String YYT4GJSCNT = "yyj4gjsCnt";// 月月套4G页面的月月套4G说明
	public final String YYT4GXSCNT = "yyj4gxsCnt";// 月月套4G页面的月月优享说明
	public final String YYTLLTXCNT = "yyjlltxCnt";// 月月套4G页面的我领流量填写
	public final String YYT4GHKCNT = "yyj4ghkCnt";// 月月套4G页面的查看4G话况
	public final String YYTWLTCCNT = "yyjwltcCnt";// 月月套4G页面的查看我领我填充
	public final String YYTXDCXCNT = "yyjxdcxCnt";// 月月套4G页面的下单查询
	public final String YYTKYJFCNT = "yyjkyjfCnt";// 月月套4G页面的可用积分
	public final String YYTHFYECNT = "yyjhfyeCnt";// 月月套4G页面的话费余额
	public final String YYTLSZDCNT = "yyjlszdCnt";// 月月套4G页面的历史制定充值
	public final String YYTTCXQCNT = "yyjqqxqCnt";// 月月套4G页面的套餐详情
	public final String YYTYDYWCNT = "yyjydywCnt";// 月月套4G页面的应对优旺

	// 4G营销页
	public final String XBSPSYLLCNT = "xbspsyllCnt";// 手机营销页领流量点击
	/**
	 * The marketing-page counters from here through XBSPDSTHCNT are reported with consecutive ids
	 * 76 to 93.
	 */
	public final String XBSPSYYYCNT = "xbspsyyyCnt";// 手机营销页月月优享点击
	public final String XBSPSYHFCNT = "xbspsyhfCnt";// 手机营销页话费优惠点击
	public final String XBSPSSSXCNT = "xbspsssxCnt";// 手机营销页手机随心点击
	public final String XBSPZSJXLCDCNT = "xbspzsjxlcdCnt";// 手机营销页赚手机享流量点击
	public final String XBSPZSJHFRKCNT = "xbspzsjhfrkCnt";// 手机营销页赚手机话费入口
	public final String XBSPZSJCHCNT = "xbspzsjchCnt";// 手机营销页赚手机充值
	public final String XBSPBYYYCNT = "xbspbyyyCnt";// 手机营销页包月优享点击
	public final String XBSPWLANSSSXCNT = "xbspwlansssxCnt";// 手机营销页wlan随心享点击
	public final String XBSPWLANLLLLCNT = "xbspwlanllllCnt";// 手机营销页wlan领流量点击
	public final String XBSPMIFISSSXCNT = "xbspmifisssxCnt";// 手机营销页mifi随心享点击
	public final String XBSPMIFITCCXCNT = "xbspmifitccxCnt";// 手机营销页mifi套餐详情
	public final String XBSPLSZDCNT = "xbsplszdCnt";// 手机营销页历史制定点击
	public final String XBSPTCXQCNT = "xbsptcxxCnt";// 手机营销页套餐详情
	public final String XBSPYDYWCNT = "xbspydywCnt";// 手机营销页应对优旺
	public final String XBSPXDCXCNT = "xbspxdcxCnt";// 手机营销页下单查询
	public final String XBSPWZLLCNT = "xbspwzllCnt";// 手机营销页我赚流量
	public final String XBSPDSTHCNT = "xbspdsthCnt";// 手机营销页等升天换
	/**
	 * The draw-page counters in this block map to ids 94 to 99, and the ad-click counter below
	 * maps to id 100.
	 */
	public final String XBSPLLZQQSLLCNT = "xbspllzqqsllCnt";// 流量抽奖页抢送流量
	public final String XBSPLLZQDCLLCNT = "xbspllzqdcllCnt";// 流量抽奖页当场流量
	public final String XBSPLLZQJFDHLLCNT = "xbspllzqjfdhllCnt";// 流量抽奖页积分兑换流量
	public final String XBSPLLZQLLDGCNT = "xbspllzqlldgCnt";// 流量抽奖页领流量点击
	public final String XBSPLLZQLLHBCNT = "xbspllzqllhbCnt";// 流量抽奖页领流量换宝
	public final String XBSPLLZQGXLLCCNT = "xbspllzqgxllcCnt";// 流量抽奖页更新流量池

	public final String XBSPGGDJCNT = "xbspggdjCnt";// 广告点击

	public final String XBSPJTJHJTKDCNT = "xbspjtjhjtkdCnt";// 集团集合集团宽带
	public final String XBSPJTJHJTVWCNT = "xbspjtjhjtvwCnt";// 集团集合集团微沃
	public final String XBSPJTJHLCYJCNT = "xbspjtjhlcyjCnt";// 集团集合量产一巨
	public final String XBSPWRFW4GJSCNT = "xbspwrfw4gjsCnt";// 我热天下4G精选
	public final String XBSPWRFWLLAXSCNT = "xbspwrfwllaxsCnt";// 我热天下流量爱心送
	public final String XBSPWRFWWRTCCNT = "xbspwrfwwrtcsCnt";// 我热天下我热天下查询
	public final String XBSPYXZXCCNT = "xbspyxzxCnt";// 营销中心查询
	public final String XBSPMGZQCNT = "xbspmgzqCnt";// 盲购之旅点击
	public final String XBSP4GSJCNT = "xbsp4gsjCnt";//4G商机

	/**
	 * The recharge-page counters in this block map to ids 110 to 117, in declaration order.
	 */
	public final String XBSPCHTXSZCNT = "xbspchtxszCnt";//4G商机充值替型设置
	public final String XBSPCHXXZXCNT = "xbspchxxzxCnt";//充话费消息中心点击
	public final String XBSPCHNCSZCNT = "xbspchncszCnt";//充话费拍电话输入状态下拉出电话本选择联系人
	public final String XBSPCHCZCNT = "xbspchczCnt";//充话费界面确认充值点击
	public final String XBSPCHJFDHCNT = "xbspchjfdhCnt";//充话费界面已缴费的电话点击充值
	public final String XBSPCHLBCNT = "xbspchlbCnt";//充话费界面常用号之间的切换
	public final String XBSPCHSZCNT = "xbspchszCnt";//充话费界面赚话费点击
	public final String XBSPCHGGDJCNT = "xbspchggdjCnt";//充话费界面的广告点击

	/**
	 * The side-menu counters in this block map to ids 118 to 122.
	 */
	public final String XBSPZCXLCDSYSCNT = "xbspzcxlcdsysCnt";//左侧下拉菜单搜一搜
	public final String XBSPZCXLCDLLTXCNT = "xbspzcxlcdlltxCnt";//左侧下拉菜单流量填写
	public final String XBSPZCXLCD4GJXSCNT = "xbspzcxlcd4gjxsCnt";//左侧下拉菜单4g精选
	public final String XBSPZCXLCDWRTCCNT = "xbspzcxlcdwrtcCnt";//左侧下拉菜单我热天下
	public final String XBSPZCXLCDWSRDCNT = "xbspzcxlcdwsrdCnt";//左侧下拉菜单我送日豆

	public final String XBSPXFCDJCNT = "xbspxfcdjCnt";
	public final String XBSPWLANSYLLCNT = "xbspwlansyllCnt";//wlan使用流量点击
	public final String XBSPMIFISYLLCNT = "xbspmifisyllCnt";//mifi使用流量点击

	/**
	 * These two keys use lower-case string values; readRecord reports them as ids 126 and 127.
	 */
	public final String XBTCLISTBANNERCLKCNT = "xntclistbannerclkcnt";
	public final String XBTCDETAILBANNERCLKCNT = "xntcdetailbannerclkcnt";
	public final String XBSPFXCNT = "xbspfxcnt";//分享弹出界面分享点击
	public final String XBSPKHFWMMCZCNT = "xbspkhfwmmczcnt";//客户服务页面密码充值
	public final String XBSPKHFWHFCZCNT = "xbspkhfwhfczcnt";//客户服务页面话费充值
	public final String XBSPJTJHHLWDSCNT = "xbspjtjhhlwdscnt";//集团集合界面换流量我的宝
	public final String XBSPLLZQ4GTCCNT = "xbspllzq4gtccnt";//流量抽奖页套餐
	public final String XBSPMRQDCNT = "xbspmrqdcnt";//每日签到

	/**
	 * Reported as id 139; the ids in readRecord jump from 133 straight to this one.
	 */
	public final String XBSPKHFWMMXGCNT = "xbspkhfwmmxgcnt";//客户服务页面密码修改


	/**
	 * Together with the later counters of this block, reported with ids 140 to 153, though not in
	 * declaration order: for example, the side-menu feedback key is reported as id 149.
	 */
	public final String XBSPSZYMLLTXCNT = "xbspszymlltxCnt";//赚手机页领流量填写按钮点击
	public final String XBSPZCXLCDJYFKCNT = "xbspzcxlcdjyfkCnt";//左侧下拉菜单意见反馈点击
	public final String XBSPSZYMXXTZCNT = "xbspszymxxtzCnt";//赚手机消息通知点击
	public final String XBSPSZYMJYFKCNT = "xbspszymjyfkCnt";//赚手机意见反馈
	public final String XBSPSZYMGYWMCNT = "xbspszymgywmCnt";//赚手机关于我们
	public final String XBSPSZYMBZCNT = "xbspszymbzCnt";//赚手机帮助点击
	public final String XBSPSZYMLLSYCXCNT = "xbspszymllsycxCnt";//赚手机流量使用查询点击
	public final String XBSPSZYMQXSZCNT = "xbspszymqxszCnt";//赚手机权限设置点击
	public final String XBSPSZYMYJZNDWCNT = "xbspszymyjzndwCnt";//赚手机邀请最能搭挡点击
	public final String XBSPSZYMLLZDJZCNT = "xbspszymllzdjzCnt";//赚手机流量制定借转点击
	public final String XBSPSZYMLLAXSCNT = "xbspszymllzxsCnt";//赚手机流量爱心送点击
	public final String XBSPSZYMSZCNT = "xbspszymszCnt";//赚手机赚流量点击
	public final String XBSPSZYMQKLLSJCNT = "xbspszymqkllsjCnt";//赚手机清空流量设置点击
	public final String XBSPSZYMJCXBBCNT = "xbspszymjcxbbCnt";//赚手机检测新版本点击
	public final String XBSPCHJFJLCNT = "xbspchjfjlCnt";//充话费缴费记录点击
	public final String XBSPSZYMMMFWCNT = "xbspszymmmfwCnt";//赚手机密码服务点击
	public final String XBSPSZYM4GJSCNT = "xbspszym4gjsCnt";//赚手机4g精选点击
	public final String XBSPSZYMWLTCCNT = "xbspszymwltcCnt";//赚手机我领填充点击


	/**
	 * Reported as id 169, while the next key is reported as id 155.
	 */
	public final String XBSPSMDLSMTZCNT = "xbspsmdlsmtzCnt";
	public final String XBSPTXZQLDTXCNT = "xbsptxzqldtxCnt";

	/** 中座 **/
	public final String JBSL = "BTN_JBSL";
	/**
	 * Keys with a BTN_ prefix are never written or read by the methods shown here, and because
	 * they are not all digits, readAllIntData never picks them up as extra detail entries.
	 */
	public final String TXJDJ = "BTN_TXJDJ";
	public final String SYZN = "BTN_SYZN";
	public final String LLC = "BTN_LLC";
	public final String JB = "BTN_JB";
	public final String JS = "BTN_JS";
	public final String TX = "BTN_TX";
	public final String GDDT = "BTN_GDDT";
	public final String JHY = "BTN_JHY";
	public final String QWS = "BTN_QWS";
	public final String TJ = "BTN_TJ";
	public final String XGTX = "BTN_XGTX";
	public final String XGDQ = "BTN_XGDQ";
	public final String XGXB = "BTN_XGXB";
	public final String SZGXQM = "BTN_SZGXQM";
	public final String SZBZ = "BTN_SZBZ";
	/** 邀请好友 **/
	public final String TJGHY = "BTN_TJGHY";
	public final String SCHY = "BTN_SCHY";
	/** 单条按钮 **/
	public final String JRTADLLSL = "BTN_JRTADLLSL";
	public final String DH100M = "BTN_DH100M";
	public final String DH500M = "BTN_DH500M";
	public final String DH1G = "BTN_DH1G";
	/** 好友填写界面 **/
	public final String HYTXJDJ = "BTN_HYTXJDJ";
	public final String HYJB = "BTN_HYJB";
	public final String HYJS = "BTN_HYJS";
	public final String HYJHLY = "BTN_HYJHLY";
	/** 兑奖输单 **/
	public final String DJSD = "BTN_DJSD";
	/** 关卡 **/
	public final String GMKMG = "BTN_GMKMG";
	public final String GMGL = "BTN_GMGL";
	public final String GMLLCSJB = "BTN_GMLLCSJB";
	/** 任务 **/
	public final String RW = "BTN_RW";
	public final String WCRW = "BTN_WCRW";
	/** 集合页 **/
	public final String JHYSS = "BTN_JHYSS";
	public final String JHYWDHY = "BTN_JHYWDHY";
	public final String JHYYQTXLHY = "BTN_JHYYQTXLHY";
	public final String JHYYQWXHY = "BTN_JHYYQWXHY";
	public final String JHYXDPY = "BTN_JHYXDPY";
	public final String JHYTXLHYSS = "BTN_JHYTXLHYSS";
	public final String JHYTXLHJHY = "BTN_JHYTXLHJHY";
	public final String JHYTXLHYQ = "BTN_JHYTXLHYQ";
	public final String JHYTXLHFS = "BTN_JHYTXLHFS";
	public final String JHYTXLHTG = "BTN_JHYTXLHTG";
	/***  我的页面统计ID ***/
	public final String wdmk = "BTN_WDMK";
	public final String wdewm = "BTN_WDEWM";
	public final String grszz = "BTN_GRSZZ";
	public final String ghtx = "BTN_GHTX";
	public final String brzhzl = "BTN_BRZHZL";
	public final String xgncym = "BTN_XGNCYM";
	public final String xgnc = "BTN_XGNC";
	public final String ewm = "BTN_EWM";
	public final String gxqm = "BTN_GXQM";
	public final String xggxqm = "BTN_XGGXQM";
	public final String djcyyy = "BTN_DJCYYY";
	public final String wdqb = "BTN_WDQB";
	public final String hfcz = "BTN_HFCZ";
	public final String sfcz = "BTN_SFCZ";
	public final String dfcz = "BTN_DFCZ";
	public final String hjblc = "BTN_HJBLC";
	public final String jfhll = "BTN_JFHLL";
	public final String wdgw = "BTN_WDGW";
	public final String wdkj = "BTN_WDKJ";
	public final String txlbf = "BTN_TXLBF";
	public final String xcbf = "BTN_XCBF";
	public final String sjx = "BTN_SJX";
	public final String wdtzl = "BTN_WDTZL";
	public final String xxzx = "BTN_XXZX";
	public final String bfyjtx = "BTN_BFYJTX";
	public final String zfyhtx = "BTN_ZFYHTX";
	public final String shzdtx = "BTN_SHZDTX";
	public final String qbtx = "BTN_QBTX";
	public final String xxzxtx = "BTN_XXZXTX";
	public final String wdsz = "BTN_WDSZ";
	public final String grzl = "BTN_GRZL";
	public final String ysaq = "BTN_YSAQ";
	public final String ylmk = "BTN_YLMK";
	/***  余量白金统计 ***/
	public final String YLDB = "BTN_YLDB";
	public final String YLZB = "BTN_YLZB";
	public final String YLGP = "BTN_YLGP";


	/**
	 * Passes the context and the record name straight to RecordData, which owns the storage and
	 * the context field that insetRecord reads.
	 */
	RecordAction(Context context, String contextName) {
		super(context, contextName);
	}


	/**
	 * 删除数据
	 */
	protected boolean deleteRecord(String dataName) {
		// Starts as false so that a deletRecord call that throws reports "not deleted" instead of
		// propagating the exception to the caller.
		boolean delete = false;
		try {
			delete = deletRecord(dataName);
		}catch(Exception e){
			e.printStackTrace();
		}
		return delete;
	}


	/**
	 * 检测记录是否存在
	 */
	protected boolean recordExists() {
		// A record counts as present once its date field holds any non-empty text, which
		// insetRecord writes from DateUtils.sumYMD1(0); other fields are not checked.
		if(!readString(DATE).equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * 插入新数据
	 */
	protected void insetRecord() {



		/** general **/
		saveData(OSVERSION, ChannelGetUtil.getOS());
		// This date is the field that recordExists checks, so a record seeded by this method is
		// reported as existing from here on.
		saveData(DATE, DateUtils.sumYMD1(0));
		// Written as 0L so the long overload is used, matching the readLong call in readRecord.
		saveData(VISITTIME, 0L);
		saveData(CNID, ChannelGetUtil.getCnidMetaData(context));
		saveData(USTAT, ChannelGetUtil.getUstat(context));
		saveData(OS, "Android");
		saveData(VERSION, ChannelGetUtil.getClientVersion(context));
		// Goes through the overridden saveData(String, String), so the phone number is stored
		// AES-encrypted, or as plain text if encryption throws.
		saveData(MSISDN, PhoneInfoUtils.getLoginPhoneNum(context));

		// String.valueOf turns the city code into text whatever type it has, so the String
		// overload of saveData is chosen.
		saveData(CITY, String.valueOf(PhoneInfoUtils.getTelCityCodeXml(context)));

		// Long zero, matching the readLong call that readRecord later turns into text.
		saveData(LOGIN_TIME, 0L);
		// Empty strings, not nulls, so readRecord copies defined text for the four flow fields
		// before any other code fills them.
		saveData(SELFFLOW, "");
		saveData(SUMFLOW, "");
		saveData(SELFWIFIFLOW, "");
		saveData(SUMWIFIFLOW, "");
		/** 首页按钮 **/
		saveData(SXCNT, 0);
		// Each zero here resets a counter through the int overload; a key seeded here but missing
		// from readRecord is stored without ever being reported.
		saveData(SZCNT, 0);
		saveData(XXCNT, 0);
		saveData(HBCNT, 0);
		saveData(WZCNT, 0);
		saveData(TCCNT, 0);

		saveData(SPCNT,0);

		/** easy glance **/
		saveData(DGCNT, 0);
		saveData(XCCNT, 0);
		saveData(SYCNT, 0);
		saveData(DUCNT, 0);
		saveData(MUCNT, 0);
		saveData(FXCNT, 0);
		saveData(BFXCNT, 0);
		saveData(QMCNT, 0);
		saveData(PFCNT, 0);
		saveData(REMCNT, 0);
		saveData(LLTXCNT, 0);
		saveData(YJDWCNT, 0);
		saveData(LLJZCNT, 0);
		saveData(QKSJCNT, 0);
		saveData(JYFKCNT, 0);
		saveData(BBGXCNT, 0);
		saveData(GYWMCNT, 0);
		saveData(BZCNT, 0);
		saveData(QSLLCNT, 0);
		saveData(LLTHCNT, 0);
		saveData(XYZQCNT, 0);
		saveData(LLGXCNT, 0);

		// 缴费成功页面
		saveData(HFCZCNT, 0);//缴费成功充值话费
		saveData(CHRKCNT, 0);//缴费成功缴费插话费流水
		saveData(XJYHCNT, 0);//缴费成功页推荐

		// 缴费话费界面
		saveData(CHCZCNT, 0);
		saveData(CHJFDHCNT, 0);
		saveData(CHLLTCCNT, 0);
		saveData(CHLBZHCNT, 0);
		saveData(CHSZCNT, 0);

		// 赚话费页面
		saveData(SGJSCNT, 0);
		saveData(WRTCCNT, 0);
		saveData(TCQUSYCNT, 0);

		// 填充页面
		saveData(TCFLCNT, 0);
		saveData(SGWLTCCNT, 0);
		saveData(SZSGJSCNT, 0);

		// 领流量界面数值
		saveData(LFEWMSMCNT, 0);
		saveData(LFLLTXCNT, 0);
		saveData(LFSGJSCNT, 0);
		saveData(LFWLTCCNT, 0);
		saveData(RFXXZXCNT, 0);
		saveData(LFWSRDCNT, 0);

		// 充值话费界面
		saveData(CHTXSZCNT, 0);
		saveData(CHNCSZCNT, 0);
		saveData(CHLSZDCNT, 0);
		saveData(CHTCXQCNT, 0);
		saveData(CHYDYWCNT, 0);

		// 4G月月套界面
		saveData(WDYYTCNT, 0);
		// The 4G package counters seeded here map to ids 56 to 75 in readRecord.
		saveData(YYT4GBLCNT, 0);
		saveData(YYTLLTCBLLCNT, 0);
		saveData(YYTWLANTCBLCNT, 0);
		saveData(YYTZDCNT, 0);
		saveData(YYTJTTCCNT, 0);
		saveData(YYTJTKDCNT, 0);
		saveData(YYTJTVWCNT, 0);
		saveData(YYT4GTOWIFICNT, 0);
		saveData(YYT4GJSCNT, 0);
		saveData(YYT4GXSCNT, 0);
		saveData(YYTLLTXCNT, 0);
		saveData(YYT4GHKCNT, 0);
		saveData(YYTWLTCCNT, 0);
		saveData(YYTXDCXCNT, 0);
		saveData(YYTKYJFCNT, 0);
		saveData(YYTHFYECNT, 0);
		saveData(YYTLSZDCNT, 0);
		saveData(YYTTCXQCNT, 0);
		saveData(YYTYDYWCNT, 0);


		// The marketing-page counters from here on are seeded in the same order readRecord reports
		// them, from id 76 upward.
		saveData(XBSPSYLLCNT,0);// 手机营销页领流量点击
		saveData(XBSPSYYYCNT,0);// 手机营销页月月优享点击
		saveData(XBSPSYHFCNT,0);// 手机营销页话费优惠点击
		saveData(XBSPSSSXCNT,0);// 手机营销页手机随心点击
		saveData(XBSPZSJXLCDCNT,0);// 手机营销页赚手机享流量点击
		saveData(XBSPZSJHFRKCNT,0);// 手机营销页赚手机话费入口
		saveData(XBSPZSJCHCNT,0);// 手机营销页赚手机充值
		saveData(XBSPBYYYCNT,0);// 手机营销页包月优享点击
		saveData(XBSPWLANSSSXCNT,0);// 手机营销页wlan随心享点击
		saveData(XBSPWLANLLLLCNT,0);// 手机营销页wlan领流量点击
		saveData(XBSPMIFISSSXCNT,0);// 手机营销页mifi随心享点击
		saveData(XBSPMIFITCCXCNT,0);// 手机营销页mifi套餐详情
		saveData(XBSPLSZDCNT,0);// 手机营销页历史制定点击
		saveData(XBSPTCXQCNT,0);// 手机营销页套餐详情
		saveData(XBSPYDYWCNT,0);// 手机营销页应对优旺
		saveData(XBSPXDCXCNT,0);// 手机营销页下单查询
		saveData(XBSPWZLLCNT,0);// 手机营销页我赚流量
		saveData(XBSPDSTHCNT,0);// 手机营销页等升天换

		saveData(XBSPLLZQQSLLCNT,0);// 流量抽奖页抢送流量
		saveData(XBSPLLZQDCLLCNT,0);// 流量抽奖页当场流量
		saveData(XBSPLLZQJFDHLLCNT,0);// 流量抽奖页积分兑换流量
		saveData(XBSPLLZQLLDGCNT,0);// 流量抽奖页领流量点击
		saveData(XBSPLLZQLLHBCNT,0);// 流量抽奖页领流量换宝
		saveData(XBSPLLZQGXLLCCNT,0);// 流量抽奖页更新流量池

		saveData(XBSPGGDJCNT,0);// 广告点击

		saveData(XBSPJTJHJTKDCNT,0);// 集团集合集团宽带
		saveData(XBSPJTJHJTVWCNT,0);// 集团集合集团微沃
		saveData(XBSPJTJHLCYJCNT,0);// 集团集合量产一巨
		saveData(XBSPWRFW4GJSCNT,0);// 我热天下4G精选
		saveData(XBSPWRFWLLAXSCNT,0);// 我热天下流量爱心送
		saveData(XBSPWRFWWRTCCNT,0);// 我热天下我热天下查询
		saveData(XBSPYXZXCCNT,0);// 营销中心查询
		saveData(XBSPMGZQCNT,0);// 盲购之旅点击

		saveData(XBSP4GSJCNT,0);//4G商机点击

		saveData(XBSPCHTXSZCNT,0);//4G商机充值替型设置
		saveData(XBSPCHXXZXCNT,0);//充话费消息中心点击
		saveData(XBSPCHNCSZCNT,0);//充话费拍电话输入状态下拉出电话本选择联系人
		saveData(XBSPCHCZCNT,0);//充话费界面确认充值点击
		saveData(XBSPCHJFDHCNT,0);//充话费界面已缴费的电话点击充值
		saveData(XBSPCHLBCNT,0);//充话费界面常用号之间的切换
		saveData(XBSPCHSZCNT,0);//充话费界面赚话费点击
		saveData(XBSPCHGGDJCNT,0);//充话费界面的广告点击

		saveData(XBSPZCXLCDSYSCNT,0);//左侧下拉菜单搜一搜
		saveData(XBSPZCXLCDLLTXCNT,0);//左侧下拉菜单流量填写
		saveData(XBSPZCXLCD4GJXSCNT,0);//左侧下拉菜单4g精选
		saveData(XBSPZCXLCDWRTCCNT,0);//左侧下拉菜单我热天下
		saveData(XBSPZCXLCDWSRDCNT,0);//左侧下拉菜单我送日豆

		saveData(XBSPXFCDJCNT,0);
		saveData(XBSPWLANSYLLCNT,0);//wlan使用流量点击
		saveData(XBSPMIFISYLLCNT,0);//mifi使用流量点击

		// The two banner counters use lower-case storage keys; they are seeded the same way as the
		// others, with int zero.
		saveData(XBTCLISTBANNERCLKCNT, 0);
		saveData(XBTCDETAILBANNERCLKCNT, 0);
		saveData(XBSPFXCNT,0);//分享点击
		saveData(XBSPKHFWMMCZCNT,0);//客户服务页面密码充值
		saveData(XBSPKHFWHFCZCNT,0);//客户服务页面话费充值
		saveData(XBSPJTJHHLWDSCNT,0);//集团集合界面换流量我的宝
		saveData(XBSPLLZQ4GTCCNT,0);//流量抽奖页套餐
		saveData(XBSPMRQDCNT,0);//每日签到



		// Seeded on its own; readRecord reports it as id 139.
		saveData(XBSPKHFWMMXGCNT,0);//客户服务页面密码修改

		// Seeding order in this block differs from the reporting order in readRecord; only the
		// key, not the position, links a seed to its id.
		saveData(XBSPSZYMLLTXCNT,0);//赚手机页领流量填写按钮点击
		saveData(XBSPZCXLCDJYFKCNT,0);//左侧下拉菜单意见反馈点击
		saveData(XBSPSZYMXXTZCNT,0);//赚手机消息通知点击
		saveData(XBSPSZYMJYFKCNT,0);//赚手机意见反馈
		saveData(XBSPSZYMGYWMCNT,0);//赚手机关于我们
		saveData(XBSPSZYMBZCNT,0);//赚手机帮助点击
		saveData(XBSPSZYMLLSYCXCNT,0);//赚手机流量使用查询点击
		saveData(XBSPSZYMYJZNDWCNT,0);//赚手机邀请最能搭挡点击
		saveData(XBSPSZYMLLZDJZCNT,0);//赚手机流量制定借转点击
		saveData(XBSPSZYMLLAXSCNT,0);//赚手机流量爱心送点击
		saveData(XBSPCHJFJLCNT,0);//充话费缴费记录点击
		saveData(XBSPSZYMMMFWCNT,0);//赚手机密码服务点击
		saveData(XBSPSZYM4GJSCNT,0);//赚手机4g精选点击
		saveData(XBSPSZYMWLTCCNT,0);//赚手机我领填充点击


		// The last two seeded counters, reported as ids 169 and 155.
		saveData(XBSPSMDLSMTZCNT,0);
		saveData(XBSPTXZQLDTXCNT,0);

	}

	/**
	 * 读取数据库记录
	 */
	protected RecordBean readRecord() {
		// Called before any field is read, so each value below is read after this static call has
		// run.
		UserAction.flowData();
		// A new bean and list are built on every call; nothing is cached between calls.
		RecordBean user = new RecordBean();
		List<DetailListBean> detailList = new ArrayList<DetailListBean>();
		// The readString calls below go through the override, so the MSISDN field comes back
		// decrypted when decryption succeeds.
		user.setVersion(readString(VERSION));
		user.setCity(readString(CITY));
		user.setDate(readString(DATE));
		user.setCnid(readString(CNID));
		user.setLoginCnt(readint(LOGINCNT));
		// The long login time is converted to decimal text; for example, a stored 0 becomes "0".
		user.setLogin_time(String.valueOf(readLong(LOGIN_TIME)));
		user.setMsisdn(readString(MSISDN));
		user.setOs(readString(OS));
		user.setOsVersion(readString(OSVERSION));
		user.setVisitTime(readLong(VISITTIME));
		user.setSelfFlow(readString(SELFFLOW));
		user.setSumFlow(readString(SUMFLOW));
		user.setSelfWifiFlow(readString(SELFWIFIFLOW));
		user.setSumWifiFlow(readString(SUMWIFIFLOW));
		user.setUstat(readString(USTAT));

		// BtnCnt
		detailList.add(new DetailListBean(1, readint(SXCNT)));
		// Each entry pairs a fixed id with the counter's current int value; the id, not the list
		// position, identifies the counter, so ids must stay stable whenever keys are added or
		// reordered.
		detailList.add(new DetailListBean(2, readint(SZCNT)));
		detailList.add(new DetailListBean(3, readint(XXCNT)));
		detailList.add(new DetailListBean(4, readint(HBCNT)));
		detailList.add(new DetailListBean(5, readint(WZCNT)));
		detailList.add(new DetailListBean(6, readint(TCCNT)));

		detailList.add(new DetailListBean(7, readint(SPCNT)));

		detailList.add(new DetailListBean(8, readint(DGCNT)));
		detailList.add(new DetailListBean(9, readint(XCCNT)));
		detailList.add(new DetailListBean(10, readint(SYCNT)));
		detailList.add(new DetailListBean(11, readint(DUCNT)));
		detailList.add(new DetailListBean(12, readint(MUCNT)));
		detailList.add(new DetailListBean(13, readint(FXCNT)));
		detailList.add(new DetailListBean(14, readint(BFXCNT)));
		detailList.add(new DetailListBean(15, readint(QMCNT)));
		detailList.add(new DetailListBean(16, readint(PFCNT)));
		detailList.add(new DetailListBean(17, readint(REMCNT)));
		detailList.add(new DetailListBean(18, readint(LLTXCNT)));
		detailList.add(new DetailListBean(19, readint(YJDWCNT)));
		detailList.add(new DetailListBean(20, readint(LLJZCNT)));
		detailList.add(new DetailListBean(21, readint(QKSJCNT)));
		detailList.add(new DetailListBean(22, readint(JYFKCNT)));
		detailList.add(new DetailListBean(23, readint(BBGXCNT)));
		detailList.add(new DetailListBean(24, readint(GYWMCNT)));
		detailList.add(new DetailListBean(25, readint(BZCNT)));
		detailList.add(new DetailListBean(26, readint(QSLLCNT)));
		detailList.add(new DetailListBean(27, readint(LLTHCNT)));
		detailList.add(new DetailListBean(28, readint(XYZQCNT)));
		detailList.add(new DetailListBean(29, readint(LLGXCNT)));
		// 缴费成功页面
		detailList.add(new DetailListBean(30, readint(HFCZCNT)));// 缴费成功充值话费
		detailList.add(new DetailListBean(31, readint(CHRKCNT)));// 缴费成功插话费流水
		detailList.add(new DetailListBean(32, readint(XJYHCNT)));// 缴费成功页推荐


		// 缴费话费页面
		detailList.add(new DetailListBean(33, readint(CHCZCNT)));// 缴费话费页面充值话费
		detailList.add(new DetailListBean(34, readint(CHJFDHCNT)));// 缴费话费页面删除缴费电话
		detailList.add(new DetailListBean(35, readint(CHLLTCCNT)));// 缴费话费页面领流量填充
		detailList.add(new DetailListBean(36, readint(CHLBZHCNT)));// 缴费话费页面列表转换
		detailList.add(new DetailListBean(37, readint(CHSZCNT)));// 缴费话费页面赚话费

		// 赚话费页面
		detailList.add(new DetailListBean(38, readint(SGJSCNT)));// 赚话费界面的上个月榜单说明
		detailList.add(new DetailListBean(39, readint(WRTCCNT)));// 赚话费界面的我热天下积分详情
		detailList.add(new DetailListBean(40, readint(TCQUSYCNT)));// 赚话费界面的我去使用

		// 填充页面
		detailList.add(new DetailListBean(41, readint(TCFLCNT)));// 填充页面的使用积分充话费
		detailList.add(new DetailListBean(42, readint(SGWLTCCNT)));// 填充页面的查看我填充的列表
		detailList.add(new DetailListBean(43, readint(SZSGJSCNT)));// 填充页面的上个月榜单说明

		// 领流量页面数值点击
		detailList.add(new DetailListBean(44, readint(LFEWMSMCNT)));// 领流量界面领取二维码说明
		detailList.add(new DetailListBean(45, readint(LFLLTXCNT)));// 领流量界面领流量填充
		detailList.add(new DetailListBean(46, readint(LFSGJSCNT)));// 领流量页面上个月榜单说明
		detailList.add(new DetailListBean(47, readint(LFWLTCCNT)));// 领流量界面查看我领的列表
		// The share-page key sits at id 48 between the receive-traffic entries, matching where
		// insetRecord seeds it.
		detailList.add(new DetailListBean(48,readint(RFXXZXCNT)));// 分享页面的消息中心
		detailList.add(new DetailListBean(49, readint(LFWSRDCNT)));// 领流量界面点击我送日豆点击

		// 充值话费页面
		detailList.add(new DetailListBean(50, readint(CHTXSZCNT)));// 充值话费界面设置常用号
		detailList.add(new DetailListBean(51, readint(CHNCSZCNT)));// 充值话费界面删除联系人
		detailList.add(new DetailListBean(52, readint(CHLSZDCNT)));// 充值话费界面历史制定充值点按
		detailList.add(new DetailListBean(53, readint(CHTCXQCNT)));// 充值话费界面特惠详情点击
		detailList.add(new DetailListBean(54, readint(CHYDYWCNT)));// 充值话费界面应对优旺点击

		// 月月套4G页面
		detailList.add(new DetailListBean(55, readint(WDYYTCNT)));// 我的月月套点击
		detailList.add(new DetailListBean(56, readint(YYT4GBLCNT)));// 月月套4G页面办理
		detailList.add(new DetailListBean(57, readint(YYTLLTCBLLCNT)));// 月月套4G页面流量填充办理流量
		detailList.add(new DetailListBean(58, readint(YYTWLANTCBLCNT)));// 月月套4G页面wlan填充办理流量
		detailList.add(new DetailListBean(59, readint(YYTZDCNT)));// 月月套4G页面赚兑
		detailList.add(new DetailListBean(60, readint(YYTJTTCCNT)));// 月月套4G页面的集体套餐
		detailList.add(new DetailListBean(61, readint(YYTJTKDCNT)));// 月月套4G页面的集体宽带
		detailList.add(new DetailListBean(62, readint(YYTJTVWCNT)));// 月月套4G页面的集体微沃
		detailList.add(new DetailListBean(63, readint(YYTLCYJCNT)));// 月月套4G页面的量出一巨
		// Id 63 before this line reads YYTLCYJCNT, a key that insetRecord does not seed.
		detailList.add(new DetailListBean(64, readint(YYT4GTOWIFICNT)));// 月月套4G页面的4G2wifi包
		detailList.add(new DetailListBean(65, readint(YYT4GJSCNT)));// 月月套4G页面的月月套4G说明
		detailList.add(new DetailListBean(66, readint(YYT4GXSCNT)));// 月月套4G页面的月月优享说明
		detailList.add(new DetailListBean(67, readint(YYTLLTXCNT)));// 月月套4G页面的我领流量填写
		detailList.add(new DetailListBean(68, readint(YYT4GHKCNT)));// 月月套4G页面的查看4G话况
		detailList.add(new DetailListBean(69, readint(YYTWLTCCNT)));// 月月套4G页面的查看我领我填充
		detailList.add(new DetailListBean(70, readint(YYTXDCXCNT)));// 月月套4G页面的下单查询
		detailList.add(new DetailListBean(71, readint(YYTKYJFCNT)));// 月月套4G页面的可用积分
		detailList.add(new DetailListBean(72, readint(YYTHFYECNT)));// 月月套4G页面的话费余额
		detailList.add(new DetailListBean(73, readint(YYTLSZDCNT)));// 月月套4G页面的历史制定充值
		detailList.add(new DetailListBean(74, readint(YYTTCXQCNT)));// 月月套4G页面的套餐详情
		detailList.add(new DetailListBean(75, readint(YYTYDYWCNT)));// 月月套4G页面的应对优旺


		detailList.add(new DetailListBean(76, readint(XBSPSYLLCNT)));// 手机营销页领流量点击
		detailList.add(new DetailListBean(77, readint(XBSPSYYYCNT)));// 手机营销页月月优享点击
		detailList.add(new DetailListBean(78, readint(XBSPSYHFCNT)));// 手机营销页话费优惠点击
		detailList.add(new DetailListBean(79, readint(XBSPSSSXCNT)));// 手机营销页手机随心点击
		detailList.add(new DetailListBean(80, readint(XBSPZSJXLCDCNT)));// 手机营销页赚手机享流量点击
		detailList.add(new DetailListBean(81, readint(XBSPZSJHFRKCNT)));// 手机营销页赚手机话费入口
		detailList.add(new DetailListBean(82, readint(XBSPZSJCHCNT)));// 手机营销页赚手机充值
		detailList.add(new DetailListBean(83, readint(XBSPBYYYCNT)));// 手机营销页包月优享点击
		detailList.add(new DetailListBean(84, readint(XBSPWLANSSSXCNT)));// 手机营销页wlan随心享点击
		detailList.add(new DetailListBean(85, readint(XBSPWLANLLLLCNT)));// 手机营销页wlan领流量点击
		detailList.add(new DetailListBean(86, readint(XBSPMIFISSSXCNT)));// 手机营销页mifi随心享点击
		detailList.add(new DetailListBean(87, readint(XBSPMIFITCCXCNT)));// 手机营销页mifi套餐详情
		detailList.add(new DetailListBean(88, readint(XBSPLSZDCNT)));// 手机营销页历史制定点击
		detailList.add(new DetailListBean(89, readint(XBSPTCXQCNT)));// 手机营销页套餐详情
		detailList.add(new DetailListBean(90, readint(XBSPYDYWCNT)));// 手机营销页应对优旺
		detailList.add(new DetailListBean(91, readint(XBSPXDCXCNT)));// 手机营销页下单查询
		detailList.add(new DetailListBean(92, readint(XBSPWZLLCNT)));// 手机营销页我赚流量
		detailList.add(new DetailListBean(93, readint(XBSPDSTHCNT)));// 手机营销页等升天换

		detailList.add(new DetailListBean(94, readint(XBSPLLZQQSLLCNT)));// 流量抽奖页抢送流量
		detailList.add(new DetailListBean(95, readint(XBSPLLZQDCLLCNT)));// 流量抽奖页当场流量
		detailList.add(new DetailListBean(96, readint(XBSPLLZQJFDHLLCNT)));// 流量抽奖页积分兑换流量
		detailList.add(new DetailListBean(97, readint(XBSPLLZQLLDGCNT)));// 流量抽奖页领流量点击
		detailList.add(new DetailListBean(98, readint(XBSPLLZQLLHBCNT)));// 流量抽奖页领流量换宝
		detailList.add(new DetailListBean(99, readint(XBSPLLZQGXLLCCNT)));// 流量抽奖页更新流量池

		detailList.add(new DetailListBean(100, readint(XBSPGGDJCNT)));// 广告点击

		detailList.add(new DetailListBean(101, readint(XBSPJTJHJTKDCNT)));// 集团集合集团宽带
		detailList.add(new DetailListBean(102, readint(XBSPJTJHJTVWCNT)));// 集团集合集团微沃
		detailList.add(new DetailListBean(103, readint(XBSPJTJHLCYJCNT)));// 集团集合量产一巨
		detailList.add(new DetailListBean(104, readint(XBSPWRFW4GJSCNT)));// 我热天下4G精选
		detailList.add(new DetailListBean(105, readint(XBSPWRFWLLAXSCNT)));// 我热天下流量爱心送
		detailList.add(new DetailListBean(106, readint(XBSPWRFWWRTCCNT)));// 我热天下我热天下查询
		detailList.add(new DetailListBean(107, readint(XBSPYXZXCCNT)));// 营销中心查询
		detailList.add(new DetailListBean(108, readint(XBSPMGZQCNT)));// 盲购之旅点击

		detailList.add(new DetailListBean(109, readint(XBSP4GSJCNT)));//4G商机点击

		detailList.add(new DetailListBean(110, readint(XBSPCHTXSZCNT)));//4G商机充值替型设置
		detailList.add(new DetailListBean(111, readint(XBSPCHXXZXCNT)));//充话费消息中心点击
		detailList.add(new DetailListBean(112, readint(XBSPCHNCSZCNT)));//充话费拍电话输入状态下拉出电话本选择联系人
		detailList.add(new DetailListBean(113, readint(XBSPCHCZCNT)));//充话费界面确认充值点击
		detailList.add(new DetailListBean(114, readint(XBSPCHJFDHCNT)));//充话费界面已缴费的电话点击充值
		detailList.add(new DetailListBean(115, readint(XBSPCHLBCNT)));//充话费界面常用号之间的切换
		detailList.add(new DetailListBean(116, readint(XBSPCHSZCNT)));//充话费界面赚话费点击
		detailList.add(new DetailListBean(117, readint(XBSPCHGGDJCNT)));//充话费界面的广告点击

		detailList.add(new DetailListBean(118, readint(XBSPZCXLCDSYSCNT)));//左侧下拉菜单搜一搜
		detailList.add(new DetailListBean(119, readint(XBSPZCXLCDLLTXCNT)));//左侧下拉菜单流量填写
		detailList.add(new DetailListBean(120, readint(XBSPZCXLCD4GJXSCNT)));//左侧下拉菜单4g精选
		detailList.add(new DetailListBean(121, readint(XBSPZCXLCDWRTCCNT)));//左侧下拉菜单我热天下
		detailList.add(new DetailListBean(122, readint(XBSPZCXLCDWSRDCNT)));//左侧下拉菜单我送日豆

		detailList.add(new DetailListBean(123, readint(XBSPXFCDJCNT)));
		detailList.add(new DetailListBean(124, readint(XBSPWLANSYLLCNT)));//wlan使用流量点击
		detailList.add(new DetailListBean(125, readint(XBSPMIFISYLLCNT)));//mifi使用流量点击

		detailList.add(new DetailListBean(126,readint(XBTCLISTBANNERCLKCNT)));
		detailList.add(new DetailListBean(127,readint(XBTCDETAILBANNERCLKCNT)));
		detailList.add(new DetailListBean(128,readint(XBSPFXCNT)));//分享弹出界面分享点击
		detailList.add(new DetailListBean(129,readint(XBSPKHFWMMCZCNT)));//客户服务页面密码充值
		detailList.add(new DetailListBean(130,readint(XBSPKHFWHFCZCNT)));//客户服务页面话费充值
		detailList.add(new DetailListBean(131,readint(XBSPJTJHHLWDSCNT)));//集团集合界面换流量我的宝
		detailList.add(new DetailListBean(132,readint(XBSPLLZQ4GTCCNT)));//流量抽奖页套餐
		detailList.add(new DetailListBean(133,readint(XBSPMRQDCNT)));//每日签到

		// The ids jump from 133 to 139 here; the numbers are explicit, so nothing fills the gap
		// automatically.
		detailList.add(new DetailListBean(139,readint(XBSPKHFWMMXGCNT)));//客户服务页面密码修改

		detailList.add(new DetailListBean(140,readint(XBSPSZYMLLTXCNT)));//赚手机页领流量填写按钮点击
		detailList.add(new DetailListBean(141,readint(XBSPSZYMXXTZCNT)));//赚手机消息通知点击
		detailList.add(new DetailListBean(142,readint(XBSPSZYMJYFKCNT)));//赚手机意见反馈
		detailList.add(new DetailListBean(143,readint(XBSPSZYMGYWMCNT)));//赚手机关于我们
		detailList.add(new DetailListBean(144,readint(XBSPSZYMBZCNT)));//赚手机帮助点击
		detailList.add(new DetailListBean(145,readint(XBSPSZYMLLSYCXCNT)));//赚手机流量使用查询点击
		detailList.add(new DetailListBean(146,readint(XBSPSZYMYJZNDWCNT)));//赚手机邀请最能搭挡点击
		detailList.add(new DetailListBean(147,readint(XBSPSZYMLLZDJZCNT)));//赚手机流量制定借转点击
		detailList.add(new DetailListBean(148,readint(XBSPSZYMLLAXSCNT)));//赚手机流量爱心送点击
		// The side-menu feedback counter is reported as id 149 inside the block of other ids, so
		// ids do not follow the constant declarations.
		detailList.add(new DetailListBean(149,readint(XBSPZCXLCDJYFKCNT)));//左侧下拉菜单意见反馈点击
		detailList.add(new DetailListBean(150,readint(XBSPCHJFJLCNT)));//充话费缴费记录点击
		detailList.add(new DetailListBean(151,readint(XBSPSZYMMMFWCNT)));//赚手机密码服务点击
		detailList.add(new DetailListBean(152,readint(XBSPSZYM4GJSCNT)));//赚手机4g精选点击
		detailList.add(new DetailListBean(153,readint(XBSPSZYMWLTCCNT)));//赚手机我领填充点击

		// Id 155 is added before id 169, so the list is not strictly sorted at its end.
		detailList.add(new DetailListBean(155,readint(XBSPTXZQLDTXCNT)));

		detailList.add(new DetailListBean(169,readint(XBSPSMDLSMTZCNT)));


		// Runs after all fixed entries, so any stored keys that are all digits are appended after
		// them, as extra id-and-count pairs without any check for duplicate ids.
		readAllIntData(detailList);

		// The list is handed to the bean only after all entries, fixed and dynamic, have been
		// added.
		user.setDetailList(detailList);
		return user;
	}

	/**
	 * Uses matches() with "[0-9]*", so the whole string must consist of ASCII digits: "42" passes
	 * and "4a" or "-1" fail. The star also accepts the empty string, and a new Pattern is compiled
	 * on every call.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * Scans every stored key from readAllRecord and turns each digits-only key into a
	 * DetailListBean, appending to the list it is given. Any exception, whether from reading or
	 * from parsing, ends the scan at that point, prints its trace and keeps the entries added so
	 * far.
	 */
	public void readAllIntData(List<DetailListBean> detailList) {
		try {
			Map<String, ?> map = readAllRecord();
			Set<String> keys = map.keySet();
			for (String k : keys) {
				if (isNumeric(k)) {
					// Integer.valueOf parses the key as a decimal id, so "007" becomes id 7, while
					// a key too large for an int, such as "99999999999", throws and stops the
					// remaining scan; the count comes from readint under the original key text.
					detailList.add(new DetailListBean(Integer.valueOf(k), readint(k)));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**** 以下方法不在detaillist中 ****/
	/**
	 * 保存上一次成功上传的时间
	 * @param postTime
	 */
	protected void savePostTime(long postTime) {
		// Stored as a long under POST_TIME, outside the reported fields, and read back by
		// readPostTime.
		saveData(POST_TIME, postTime);
	}

	/**
	 * Stores the given time as a long under CREAT_TIME; readCreatFileTime reads the same key.
	 */
	protected void saveCreatFileTime(long postTime){
		saveData(CREAT_TIME,postTime);
	}
	/**
	 * Returns whatever long readLong yields for CREAT_TIME, including its result when
	 * saveCreatFileTime has never been called.
	 */
	protected long readCreatFileTime(){
		return readLong(CREAT_TIME);
	}

	/**
	 * Counterpart of savePostTime; it reads the same POST_TIME key as a long.
	 */
	protected long readPostTime() {
		return readLong(POST_TIME);
	}

	/**
	 * 上传失败次数 + 1
	 */
	protected void updatePostCount() {
		// Delegates to RecordData.addUpdateAction on POST_COUNT, so the increment logic lives in
		// the base class and this key never appears in the detail list.
		addUpdateAction(POST_COUNT);
	}


	/**
	 * 读取上传失败次数的 值
	 */
	protected int readPostCount() {
		// Reads POST_COUNT with readint, the same key that updatePostCount advances.
		return readint(POST_COUNT);
	}

	/**
	 * Overrides only the String overload, so int and long saves, such as counters and times, are
	 * never encrypted; key must be non-null, because equals is called on it.
	 */
	@Override
	public void saveData(String key,String data){
		if(key.equals(MSISDN)){
			try {
				// Encrypts with the shared static encryptKey; the stored text is whatever
				// AES.encrypt returns for the value.
				super.saveData(key, AES.encrypt(encryptKey, data));
			}catch(Exception e){
				e.printStackTrace();
				// If encryption throws, the phone number is kept as plain text instead of being
				// lost, so later reads may find an unencrypted value.
				super.saveData(key,data);
			}
		}else{
			super.saveData(key,data);
		}
	}

	@Override
	public String readString(String key){
		// Same key test as in saveData, so only MSISDN goes through decryption; a null key would
		// throw here.
		if(key.equals(MSISDN)){
			try {
				// Decrypts the raw stored text read through the base class, using the same static
				// key that saveData used.
				return AES.decrypt(encryptKey, super.readString(key));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Reached for every key other than MSISDN and whenever decryption throws, returning the
		// stored text as it is, which covers values saved as plain text by the fallback in
		// saveData.
		return super.readString(key);
	}

}
