/*
 * Request naming one ad slot by appAdId; it also implements Serializable, so instances can be
 * written out as objects.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.io.Serializable;

/**
 * 请求首页广告
 */
public class HshAdRequest extends BaseRequest implements Serializable {
    public String appAdId;
    public HshAdRequest(Context mContext){
        super(mContext);
    }
}
