/*
 * Holds one boolean that starts true and only changes when assigned.
 */
package qzyd.speed.nethelper.https.response;

public class HelpRechargeIsNeedInputPwd_Response extends BaseResponse {

    public boolean need_input = true; // 默认为true
}
