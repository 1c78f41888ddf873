/*
 * Business-order query. homeOwner_phone is read from App.context at construction, and base user
 * info is requested by default (1). queryProductType starts at 0, which asks for all product
 * types.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class UserOrderBussinessRequest extends BaseRequest {
    public int isQueryUserBaseInfo = 1; // |int型 是否需要用户基本信息(归属地、vip等)：0-不需要，1-需要|
    public String friend_phone;
    public String homeOwner_phone = PhoneInfoUtils.getLoginPhoneNum(App.context); // 是 String 手机号码
    public int queryProductType; // 目标用户产品类型 0：全部，1，套餐产品，2：流量包产品，5：加油包

    public UserOrderBussinessRequest(Context context) {
        super(context);
    }
}
