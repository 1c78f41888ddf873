/*
 * Common result fields for responses, plus one check that judges success by the return code alone.
 */
package qzyd.speed.bmsh.network.response;

import android.text.TextUtils;

public class BaseNewResponse {
    public String returnCode;
    public String returnInfo;
    public boolean success;
    public String serverNowTimeStr;
    public long serverNowTimeLong;
    public String flushTimeStr;
    public long flushTimeLong;

    /**
     * Returns true only for the code "0000": null or empty gives false instead of throwing, "0001"
     * gives false, and the success field is not consulted.
     */
    public boolean isSuccessbyReturnCode() {
        return !TextUtils.isEmpty(returnCode) && returnCode.equals("0000");
    }
}
