/*
 * Result fields of a token refresh, filled by AccessTokenParser in TokenRefreshRequest; toString
 * leaves out info.
 */
package com.huawei.mcs.auth.model.token;

public class TokenRefreshOutput {
    public int expireTime;
    public String info;
    public int resultCode;
    public String desc;
    public String token;

    public String toString() {
        return "TokenRefreshOutput" + " [resultCode=" + this.resultCode + ", desc=" + this.desc + ", token=" + this.token + ", expiretime=" + this.expireTime + "]";
    }
}
