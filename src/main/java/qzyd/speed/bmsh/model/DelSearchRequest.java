/*
 * Callers fill the public phoneNo and cityId fields directly after the constructor hands the
 * Context to BaseRequest.
 */
package qzyd.speed.bmsh.model;

import android.content.Context;

import qzyd.speed.nethelper.https.request.BaseRequest;

/**
 * 清空查询记录
 */

public class DelSearchRequest extends BaseRequest {
    /**
     * 自身电话号码
     */
    public String phoneNo;

    /**
     * 城市编码
     */
    public String cityId;

    public DelSearchRequest(Context context) {
        super(context);
    }

}
