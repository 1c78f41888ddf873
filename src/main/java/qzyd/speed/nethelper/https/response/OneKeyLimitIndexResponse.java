/*
 * Reply for the limit entry: a status code, the maximum speed text, a monthly count and the server
 * time.
 */
package qzyd.speed.nethelper.https.response;

public class OneKeyLimitIndexResponse extends BaseResponse {
    public int stauts; // 0 可以领取 1 没有领取资格   2 已经领取（分续包和未续包情况 分别显示对应状态）
    public String maxLimitSpeedStr;
    public int maxTimeEveryMonth;
    public long serverNowTime;

}
