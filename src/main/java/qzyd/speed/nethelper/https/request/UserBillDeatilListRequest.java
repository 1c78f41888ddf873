/*
 * Bill-list request. queryType picks AbillExplain, AbillDesc or monthDetails, and startMonth gives
 * the month to query.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class UserBillDeatilListRequest extends BaseRequest {
    public String queryType;  //话费分类账单 AbillExplain，账本费目 AbillDesc，月份话单 monthDetails
    public String startMonth; //查询时间
    public String webToken; //用户的webToken

    public UserBillDeatilListRequest(Context context) {
        super(context);
    }
}
