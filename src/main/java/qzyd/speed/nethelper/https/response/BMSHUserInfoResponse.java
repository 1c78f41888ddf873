package qzyd.speed.nethelper.https.response;

/**
 * 用户信息查询结果
 */
public class BMSHUserInfoResponse extends BaseResponse {
}
