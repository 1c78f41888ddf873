/*
 * Holds one int count, which reads as 0 when unset.
 */
package qzyd.speed.nethelper.https.response;

public class HelpRechargeAskMeCount_Response extends BaseResponse{

    public int askMeNum;
}
