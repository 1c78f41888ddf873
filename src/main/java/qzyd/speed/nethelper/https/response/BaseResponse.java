/*
 * Common fields for server replies: the return code and text, a success flag, server and refresh
 * times in string and long form, and an image URL.
 */
package qzyd.speed.nethelper.https.response;

import android.text.TextUtils;

public class BaseResponse {
    /**
     * Success is decided by returnCode alone being "0000"; the success field is not consulted, and
     * a null or empty returnCode yields false.
     */
    public boolean isSuccess() {
        return !TextUtils.isEmpty(returnCode) && "0000".equals(returnCode);
    }

    public String returnCode;
    public String returnInfo;
    public boolean success;
    /**
     * 服务器现在的时间Str
     */
    public String serverNowTimeStr;
    /**
     * 应刷新时间Str
     */
    public String flushTimeStr;
    /**
     * 图片地址
     */
    public String drawUrl;

    /**
     * 服务器现在的时间Long
     */
    public long serverNowTimeLong;
    /**
     * 应刷新时间　Long
     */
    public long flushTimeLong;
}
