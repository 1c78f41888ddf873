/*
 * Request body adding phoneNo and payType to BaseNewRequest fields.
 */
package qzyd.speed.bmsh.network;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class PaymentLogsRequestContent extends BaseNewRequest {
    public String phoneNo;
    public String payType;

}
