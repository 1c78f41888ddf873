/*
 * Request that carries an IMSI; the constructor stores it after BaseRequest is set up.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 切换号码imsi校验
 */
public class Imsi_Check_Request extends BaseRequest {
	public String imsi;
    public Imsi_Check_Request(Context mContext,String imsi){
        super(mContext);
        this.imsi = imsi;
    }
}
