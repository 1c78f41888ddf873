/*
 * Holds the outcome of one request: the raw response text, the request type, a success flag, a
 * result code and a parsed payload. The negative constants name the kinds of failure for respType.
 */
package qzyd.speed.nethelper.https;

public class BaseResult {

    public final static int RES_TYPE_TIMEOUT = -1;
    public final static int RES_TYPE_JSONERROR = -2;
    public final static int RES_TYPE_NETERROR = -3;
    public final static int RES_TYPE_SERVICEERROR = -4;
    public final static int RES_TYPE_ERROR = -5;// 请求接口文件出错时的类型
    public final static int RES_TYPE_SERVICE_URL_ERROR = -6;// 请求接口文件ip错误

    public String responseString;
    public int requestType;
    public boolean resSuccess;
    public int respType;
    public Object responseData;
}
