/*
 * Order request for a sale-case product; the constructor fills msisdn with the logged-in number
 * from the given Context, and the caller sets order type, product, detail ids, send flag and
 * timing.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.List;

import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class OrderProductSaleCaseRequest extends BaseRequest {
    public String msisdn;//用户的手机号码
    public String innureType;//	1-	包月生效，2-周生效3-日生效
    public String webToken;

    /**
     * Static but not final, so a change made anywhere affects every reader of these values.
     */
    public static int sendSms_yes = 1;//发送通知短信
	public static int sendSms_no = 0;//不发送通知短信

    public static int dealTimeType_immediately = 1;//立即办理
	public static int dealTimeType_nextMonth = 2;//次月办理

    public int orderTypeCl;//订购业务类型编码
    public String productIdCl;//产品ID
    public List<Long> flowProductDetailsSaleCaseIdListCl;//省流量详单模板id列表
    public String userFlowPackageRecommendInfoIdCl;//代表配置表里用户免流量套餐推荐设置信息表id
    public int sendSmsCl;//是否发送vip业务成功短信，用于业务流程跟踪（0:不发送，1:发送）
    /**
     * Held as a String, while the timing constants above are ints, so a value such as 1 must be
     * passed as "1".
     */
    public String dealTimeTypeCl;//1立即办理, 2次月办理

    public OrderProductSaleCaseRequest(Context mContext) {
        super(mContext);
        this.msisdn  = PhoneInfoUtils.getLoginPhoneNum(mContext);
    }
}
