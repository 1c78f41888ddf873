/*
 * Extends BaseResponse with one public string, erCode, which is null until set.
 */
package qzyd.speed.nethelper.https.response;

//二维码查询的响应
public class ErcodeResponse extends BaseResponse {

    public String erCode;

}
