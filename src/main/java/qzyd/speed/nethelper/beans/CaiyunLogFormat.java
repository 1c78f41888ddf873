/*
 * Plain log record holding its kind (1 HTTP, 2 call), phone number, result code and text, and
 * timestamps.
 */
package qzyd.speed.nethelper.beans;

public class CaiyunLogFormat {

    public Long id;
    public int type;//1-http日志 2-call日志
    public String msisdn;
    public String resultCode;
    public String resultDesc;

    public String createTime;
    public String updateTime;

}
