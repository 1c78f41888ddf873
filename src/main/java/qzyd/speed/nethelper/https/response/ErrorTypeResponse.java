/*
 * Extends BaseResponse with a client configuration id, its raw cfgData string, homeCity as an int,
 * and msisdn.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 取故障分类的响应content
 *
 */
public class ErrorTypeResponse extends BaseResponse {
	public int homeCity;
    public String clientCfgId;
    /*故障类型的cfg数据*/
    public String cfgData;
    public String msisdn;
}
