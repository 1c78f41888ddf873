package qzyd.speed.nethelper.https.response;

/**
 * 周边优惠 分类查询结果
 */
public class NearByBussinessTypeSearchResponse extends BaseResponse {
}
