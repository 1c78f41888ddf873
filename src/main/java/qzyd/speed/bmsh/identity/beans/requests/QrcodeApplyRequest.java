/*
 * Request bean with private applyData and deviceId fields and their accessors. The msisdn
 * accessors read and write a field inherited from BaseNewRequest, since none is declared here.
 */
package qzyd.speed.bmsh.identity.beans.requests;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class QrcodeApplyRequest extends BaseNewRequest {

    private String applyData;

    private String deviceId;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getApplyData() {
        return applyData;
    }

    public void setApplyData(String applyData) {
        this.applyData = applyData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
