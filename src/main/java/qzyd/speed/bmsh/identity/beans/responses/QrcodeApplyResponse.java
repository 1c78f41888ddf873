/*
 * Response bean adding bizSerialNum and randNum strings to BaseNewResponse. It has plain getters
 * and setters and no checks, so either field is null until set.
 */
package qzyd.speed.bmsh.identity.beans.responses;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class QrcodeApplyResponse extends BaseNewResponse {

    private String bizSerialNum;

    private String randNum;

    public String getBizSerialNum() {
        return bizSerialNum;
    }

    public void setBizSerialNum(String bizSerialNum) {
        this.bizSerialNum = bizSerialNum;
    }

    public String getRandNum() {
        return randNum;
    }

    public void setRandNum(String randNum) {
        this.randNum = randNum;
    }
}
