/*
 * Top-up list reply: selectable recharge goods, their channel order, dynamic buttons, a tip block,
 * balance and real-time fee rows each with a value, label and link, and the out-of-account-time
 * state.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.BillRechargeDynamicButtonData;
import qzyd.speed.nethelper.beans.BillRechargeListSelectData;

public class BillRechargeListResponse extends BaseResponse {
    public ArrayList<BillRechargeListSelectData> rechargeGoodList;
    public int existLastBill = 0;
    public ArrayList<String> rechargeGoodChannelSort;
    public int wxtIsShow;
    public ArrayList<BillRechargeDynamicButtonData> clientDynamicButtonList;
    public String wxtsTitleString;
    public String wxtsOpenTitle;
    public int wxtsOpenType;//0--无跳转，1--内部跳转，2--外部跳转
    public String wxtsOpenUrl;
    public String telFareBalanceValue;//账户余额
    /**
     * The two label fields start with fixed captions and keep them unless they are overwritten.
     */
    public String telFareBalanceName = "话费余额：";
    public String telFareBalanceUrl;
    public String realTimeTelFareValue;//实时金额
    public String realTimeTelFareName = "实时话费：";
    public String realTimeTelFareUrl;
    public static int isOutOfAccountTime_yes = 1;
    public static int isOutOfAccountTime_no = 0 ;
    /**
     * Starts at 0 through isOutOfAccountTime_no; 1, which is isOutOfAccountTime_yes, marks the
     * after-cutoff state.
     */
    public int isOutOfAccountTime = isOutOfAccountTime_no;//0--未过中时间 ，1--过中时间，
    public String tipMsg_OutOfAccountTime;//过中时间文本提示
}
