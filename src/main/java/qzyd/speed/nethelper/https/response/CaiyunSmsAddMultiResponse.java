/*
 * Extends BaseResponse with success, failure and duplicate counts, each held as a string.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 批量新增短信的响应
 */

public class CaiyunSmsAddMultiResponse extends BaseResponse {
    public String succCount;
    public String failCount;
    public String dupCount;
}
