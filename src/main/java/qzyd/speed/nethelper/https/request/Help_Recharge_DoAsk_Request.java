/*
 * Request listing friends as number and nickname pairs for a product; buy_num is a boxed Integer
 * that may stay null.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.ArrayList;

public class Help_Recharge_DoAsk_Request extends BaseRequest {
    public String nick_name;
    public String product_id;
    public Integer buy_num;
    public ArrayList<HelpRechargeDoAskData> friends;
    public Help_Recharge_DoAsk_Request(Context mContext) {
        super(mContext);
    }
}
