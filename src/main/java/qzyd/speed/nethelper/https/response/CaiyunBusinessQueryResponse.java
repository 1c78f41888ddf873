/*
 * Extends BaseResponse with four plain string fields. Nothing here parses or checks them, so
 * callers compare them as text.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 彩云业务查询
 */

public class CaiyunBusinessQueryResponse extends BaseResponse {

    /**
     * "lockStatus": "2",
     * "operDate": "20180129143001",
     * "source": "1004",
     * "status": "2"
     */

    public String lockStatus;
    public String operDate;
    public String source;
    public String status;

}
