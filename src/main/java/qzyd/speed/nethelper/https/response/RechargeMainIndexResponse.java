/*
 * Extends BaseResponse with the list of RechargeTab entries.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class RechargeMainIndexResponse extends BaseResponse{

    /**
     * 充值首页列表
     */
    public List<RechargeTab> tabList;
}
