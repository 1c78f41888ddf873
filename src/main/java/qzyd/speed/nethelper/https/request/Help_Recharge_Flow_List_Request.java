/*
 * Request with no fields of its own; each instance carries only BaseRequest's state.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 代充模块请求湖南移动代充流量列表接口
 */
public class Help_Recharge_Flow_List_Request extends BaseRequest {
    public Help_Recharge_Flow_List_Request(Context mContext) {
		super(mContext);
	}
}
