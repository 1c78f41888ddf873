/*
 * Reply after starting an acceleration: monthly quota and use count, server time, per-run length,
 * start and end times, and a failure text shown to the user.
 */
package qzyd.speed.nethelper.https.response;

public class OneKeyJiasuRunResponse extends BaseResponse {

    /**
     * 当月可加速的总次数
     */
    public int maxTimeEveryMonth;
    /**
     * 服务器返回的当前时间戳
     */
    public long serverNowTime;
    /**
     * 每次包月时的时长
     */
    public long timeLongByEveryTime;
    /**
     * 加速的开始时间
     */
    public long startTime;
    /**
     * 加速的结束时间
     */
    public long endTime;
    /**
     * 当月已经加速次数
     */
    public int hasUseTimeWithThisMonth;
    /**
     * 在下单返回接口失败时的错误信息，用于显示，这个错误信息，是用户可以看到的
     */
    public String failReason;

}
