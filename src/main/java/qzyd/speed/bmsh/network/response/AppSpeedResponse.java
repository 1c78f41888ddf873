/*
 * Two flags on top of BaseResponse; both read false when they are never set.
 */
package qzyd.speed.bmsh.network.response;

import qzyd.speed.nethelper.https.response.BaseResponse;

public class AppSpeedResponse extends BaseResponse {
    public boolean isLimited;
    public boolean leftDingxiang;
}
