/*
 * Request holding a list of ProductBaseInfo entries; the list stays null until a caller assigns
 * it.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.List;

import qzyd.speed.nethelper.https.response.ProductBaseInfo;

public class Get_Product_Info2 extends BaseRequest {
	public List<ProductBaseInfo> productList;
	public Get_Product_Info2(Context mContext) {
		super(mContext);
	}
}
