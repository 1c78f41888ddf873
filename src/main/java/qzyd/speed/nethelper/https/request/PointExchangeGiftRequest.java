/*
 * Request to exchange points for a gift, naming the shop product, its product id, quantity, QQ
 * number and status, plus ccp and token.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class PointExchangeGiftRequest extends BaseRequest{
	public String ccp;
	public String webToken;
	public String shopProductId;//商品ID
	public int productNum;//产品数量
	public String qqNum;
	public String shopProductProductId;//商品产品ID
	public String msisdnStaus;//手机号码状态
	public PointExchangeGiftRequest(Context mContext){
		super(mContext);
	}
}
