/*
 * Request body for a points item, carrying its id, points cost, flow value and an exchange flag
 * that starts at 0.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Get_PhonePoint_Request extends BaseRequest{
	public int isPointExchange = 0;
    public float flow_value;//商品价格（兑换成流量之后的值）
    public int item_point;//商品积分
    public int item_id;//商品id

	public Get_PhonePoint_Request(Context mContext){
		super(mContext);
	}
}
