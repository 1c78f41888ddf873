/*
 * Plain result holder for the certificate fetch, filled by the response parser in GetCertRequest
 * and printed in full by toString.
 */
package com.huawei.mcs.auth.model.cert;

public class GetCertOutput {
    public String content;
    public String desc;
    public String notBefore;
    public int returnCode;

    public String toString() {
        return "GetCertOutput" + " [return=" + this.returnCode + ", desc=" + this.desc + ", notBefore=" + this.notBefore + ", content=" + this.content + "]";
    }
}
