/*
 * Extends BaseResponse with two public strings, servName and extendParam, and has no behaviour.
 */
package qzyd.speed.nethelper.https.response;

public class CaiyunBusinessOrderResponse extends BaseResponse {
    public String servName;

    public String extendParam;
}
