package qzyd.speed.nethelper.https.request;

import java.util.ArrayList;

public class Order_Prodect_Parm {
    public String client_version;//客户端版本号
    public String cnid;//渠道号
    public String home_city;//归属城市
    public String login_month;//登陆月份（201404） 月份格式
    public String obj_id;//六所工单id
    public String order_type;//	用户操作类型，1：订购，2：退订
    public String send_sms;//默认为1。 发送用户短信提醒，1发送，0为不发送
    public String verify_code;//SMC验证码，根据不同地市下发的验证码

    /*1.b5.	user_product 可为空字符串 (单个传值（确定订购，确定退订）传user_product) 可为多个的数组[{},{}]
                    如HSS传单个user_product，则为一个{}花括号单个对象如下：
            [{
            "product_type":"-1",
                    "product_id":"9,10",	"inure_type":"1",	"effect_type":"1",	"confirm_type":"2"
        }]*/
    public ArrayList<User_Product_Base_Parm> user_product;

    /**
     * Not a constructor argument; assign it afterwards when needed.
     */
    public int complete_on_h5;//是否h5页面完成订购：1为 1为是 0为否。（加入此字段后判断是为了推荐是否展示“部分流量自动办理业务”）

    /**
     * 免流订购时需要的参数
     */
	public int orderTypeCl;//免流量订购业务类型编码
	public String productIdCl;//免流量订购产品ID
	public String userFlowPackageRecommendInfoIdCl;//代表配置表里用户免流量套餐推荐设置信息表id
	public ArrayList<Long> flowProductDetailsSaleCaseIdListCl;//免流量套餐需要的流量详单松口的id
	public String innureType;//1-	包月生效，2-周生效3-日生效
	public int ccOrderProductOrderType;//SNS 下单时需要 2 代表统付子母订单
    /**
     * Separate from ccOrderProductOrderType: 2 is used when ordering, 10 when unsubscribing.
     */
    public int unsubscribeCcOrderProductOrderType;//SNS 退订统付子母订单时需要 10 代表统付子母订单
	public int unsubscribeEffectType;//SNS退订统付子母订单时需要 生效类型(1-24点,2-次月,3-立即生效(仅限当个产品退订),4-次月生效（退所有产品）)

    /**
     * Sets only the nine listed fields; complete_on_h5 and the Cl and SNS fields stay 0 or null
     * until assigned directly.
     */
    public Order_Prodect_Parm(String client_version, String cnid, String home_city, String login_month, String obj_id
			, String order_type, String send_sms, String verify_code, ArrayList<User_Product_Base_Parm> user_product) {
		super();
		this.client_version = client_version;
		this.cnid = cnid;
		this.home_city = home_city;
		this.login_month = login_month;
		this.obj_id = obj_id;
		this.order_type = order_type;
		this.send_sms = send_sms;
		this.verify_code = verify_code;
		// Keeps the caller's list reference, so later changes to that list show up here.
		this.user_product = user_product;
	}
}
