/*
 * Extends BaseResponse with four string fields, among them msgID, and has no behaviour.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 新增短信的响应
 */

public class CaiyunSmsAddResponse extends BaseResponse {
    public String cSize;
    public String msgID;
    public String oSize;
    public String sz;

}
