/*
 * Order or unsubscribe request built from an Order_Prodect_Parm. The constructor copies each field
 * of the parameter object into the same-named field here after BaseRequest is set up; nothing is
 * computed or checked. Fill the parm completely first, including fields set after its own
 * constructor such as complete_on_h5 and the Cl fields, because later changes to its strings and
 * primitives do not reach this request.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.ArrayList;

public class Order_Prodect_Request extends BaseRequest {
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

	public int complete_on_h5;//是否h5页面完成订购：1为 1为是 0为否
	public int orderTypeCl;//订购业务类型编码
	public String productIdCl;
	public String userFlowPackageRecommendInfoIdCl;
	public ArrayList<Long> flowProductDetailsSaleCaseIdListCl;
	public String innureType;
    public int ccOrderProductOrderType;
    public int unsubscribeCcOrderProductOrderType;
    public int unsubscribeEffectType;

    /**
     * A null parm throws NullPointerException on the first copy.
     */
    public Order_Prodect_Request(Context mContext, Order_Prodect_Parm parm) {
        super(mContext);
        this.client_version = parm.client_version;
        this.cnid = parm.cnid;
        this.home_city = parm.home_city;
        this.login_month = parm.login_month;
        this.obj_id = parm.obj_id;
        this.order_type = parm.order_type;
        this.send_sms = parm.send_sms;
        this.verify_code = parm.verify_code;
        // Only the list reference is copied, so edits to the parm's list after construction still
        // show here.
        this.user_product = parm.user_product;
        this.complete_on_h5 = parm.complete_on_h5;
		this.orderTypeCl = parm.orderTypeCl;
		this.productIdCl = parm.productIdCl;
		this.userFlowPackageRecommendInfoIdCl = parm.userFlowPackageRecommendInfoIdCl;
		// Same sharing as user_product: the Long id list is shared, not duplicated.
		this.flowProductDetailsSaleCaseIdListCl = parm.flowProductDetailsSaleCaseIdListCl;
		this.innureType = parm.innureType;
        this.ccOrderProductOrderType = parm.ccOrderProductOrderType;
        this.unsubscribeCcOrderProductOrderType = parm.unsubscribeCcOrderProductOrderType;
        this.unsubscribeEffectType = parm.unsubscribeEffectType;
    }
}
