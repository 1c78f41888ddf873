/*
 * Extends BaseResponse with one AuthResp field and one accessor that reads the st value nested
 * inside it.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 请求彩云的Token
 */

public class CaiyunTokenResponse extends BaseResponse {
    public AuthResp authgetPimStResp;

    /**
     * Returns authgetPimStResp.data.st. If either authgetPimStResp or its data is null, it returns
     * an empty string instead.
     */
    public String getUserToken() {
        String  res ="";
        if(authgetPimStResp !=null&&authgetPimStResp.data!=null){
            return authgetPimStResp.data.st;
        }
        return res;
    }


}
