/*
 * Plain record of one logged operation for a phone number, holding its type, two timestamps and a
 * result.
 */
package qzyd.speed.nethelper.https.request.beans;

public class CaiyunLogFormat {
    public Long id;
    public String msisdn; //手机号码
    public int type;
    public String updateTime;
    public String createTime;
    public String resultCode; //默认0成功
    public String resultDesc; //返回说明 可为空
}
