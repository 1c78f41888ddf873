/*
 * Extends BaseResponse with msisdn, an exchange id and an int needToConfirm flag.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 兑换的响应content
 */
public class ExchangeResponse extends BaseResponse {
     public String msisdn;
     public String exchange_id;
     public int needToConfirm;			        //是否需要确认
}
