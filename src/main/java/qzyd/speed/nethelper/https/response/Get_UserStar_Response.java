package qzyd.speed.nethelper.https.response;

/**
 * Flag types are mixed: the show flags are int 1/0, while star_level is a string.
 */
public class Get_UserStar_Response extends BaseResponse {

	public int isBmshVip ;       //是否对VIP进行特殊处理，1表示需要进行特殊处理，0表示不需要进行特殊处理
	public int group_member_show;       //是否显示特权，1表示显示，0表示不显示
	public String group_member_url;     //特权链接
	/**
	 * star_level is the string "0" to "6", and "0" means no star level has been reached.
	 */
	public String star_level;           //星级 0-6 如果为0表示没有达成星级
	public String star_level_name;          //星级名称，格式：1星、2星
	public int star_level_show;          //是否显示星级超链接 1表示显示，0表示不显示
	public String star_level_url;       //星级超链接
	public String vip_picture;          //VIP图标头像，如果为空表示不显示
	public int joinNetworkYear;                 //入网年份
	public int joinNetworkMonth;                //入网月份 如1
	public int joinNetworkDay;                  //入网天
	public int group_member_flag;   //是否在官网显示成员等级   1 表示显示  0表示不显示
	public String group_member_flag_url;	//点击跳转url

	public String group_member_flag_opentype;	//点击跳转type
	public String view_star_level_url;		//查看注册星级
	public String person_opentype;		//点击跳转type
	public String person_openUrl;		//点击跳转url

}
