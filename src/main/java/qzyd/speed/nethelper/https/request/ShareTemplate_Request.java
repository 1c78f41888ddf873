/*
 * Share-template request. tplType picks the template kind (1 to 4), and both fields stay null
 * until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class ShareTemplate_Request extends BaseRequest {

    public String tplType; //分享模版类型 1月签到，2年签到，3测网速，4未知网速
    public String cityId; //城市编号

    public ShareTemplate_Request(Context context) {
        super(context);
    }
}
