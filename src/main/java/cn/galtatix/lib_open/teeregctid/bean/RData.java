/*
 * Response whose success means a resultCd of "0"; the default "-1" reads as failure.
 */
package cn.galtatix.lib_open.teeregctid.bean;

public class RData{
    public String resultCd = "-1";
    public String msg;

    public boolean isSuccessful() {
        return "0".equals(resultCd);
    }
}
