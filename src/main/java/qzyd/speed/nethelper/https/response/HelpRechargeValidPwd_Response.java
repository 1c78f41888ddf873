/*
 * Holds a lock flag and a security code string.
 */
package qzyd.speed.nethelper.https.response;

public class HelpRechargeValidPwd_Response extends BaseResponse {

    public boolean lock;//账号是否锁定
    public String pay_security_code; //代付安全码
}
