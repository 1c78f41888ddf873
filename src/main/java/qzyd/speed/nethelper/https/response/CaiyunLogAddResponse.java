package qzyd.speed.nethelper.https.response;

/**
 * 记录日志接口的响应
 */

public class CaiyunLogAddResponse extends BaseResponse {
}
