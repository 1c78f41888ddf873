package qzyd.speed.nethelper.https.request.beans;

import java.io.Serializable;

/**
 * type is an int but jumpType is a string, so compare jumpType as text.
 */
public class NumWaitQrCodeInfo implements Serializable {
    public String org_id; // 扫码的组织编码
    public int type;// 扫码类型 0:手机号注册  1:登录
    public String jumpType;// 跳转类型 1:前端跳转  2:后台跳转
    public String enterName;
    public String enterTypeId;

}
