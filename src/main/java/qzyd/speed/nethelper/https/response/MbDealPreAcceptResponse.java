/*
 * Reply of the pre-accept step: flow, new, old, phone, MMS and SMS codes, the number, change
 * details, a monthly count and a deal type.
 */
package qzyd.speed.nethelper.https.response;

public class MbDealPreAcceptResponse extends BaseResponse {

    public String flowCode;
    public String newCode;
    public String oldCode;
    public String phoneCode;
    public String mmsCode;
    public String smsCode;
    public String msisdn;
    public String changeInfo;
    public int currentMonthMultChange;
        //动迁前受理接口为获取动迁信息接口，以下字段只用于
        //判断动迁是否成功。
    public int dealType;

}
