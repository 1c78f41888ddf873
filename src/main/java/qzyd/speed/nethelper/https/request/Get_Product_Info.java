/*
 * Request for product details by product_id; isUserFlowOrder starts at 1, while the other fields
 * start null or 0.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_Product_Info extends BaseRequest {
	public String product_id;
	// 获取免流量套餐需要的参数
	public String userFlowPackageRecommendInfoId;
	public int isUserFlowOrder = 1;
	public int productTypeClient;
	public Get_Product_Info(Context mContext) {
		super(mContext);
	}
}
