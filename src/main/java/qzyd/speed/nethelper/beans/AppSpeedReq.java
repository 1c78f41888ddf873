package qzyd.speed.nethelper.beans;

/**
 * 加速软件列表请求（请求体为其 JSON）
 */
public class AppSpeedReq {
}
