/*
 * Holds one SIM card's slot id, IMSI, operator and subscription id, and tests whether the operator
 * is exactly "CMCC".
 */
package qzyd.speed.bmsh.activities.login.model;

import android.text.TextUtils;

public class SimCardInfo
{
    public int simId;//	1
    public String imsi;
    public String operator;//	"CMCC"
    public String subId;// "1"

    /**
     * A null or empty operator yields false before equals runs, and the match is case-sensitive.
     */
    public boolean isCMCCMobile()
    {
        return !TextUtils.isEmpty(operator) && operator.equals("CMCC");
    }

    @Override
    public String toString()
    {
        return "SimCardInfo{" +
                "simId=" + simId +
                ", imsi='" + imsi + '\'' +
                ", operator='" + operator + '\'' +
                ", subId='" + subId + '\'' +
                '}';
    }
}
