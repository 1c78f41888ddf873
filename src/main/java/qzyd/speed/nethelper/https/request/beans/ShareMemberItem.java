/*
 * Serializable record for one member of a shared plan, with usage percent, expiry flag, color,
 * size, number, nickname and two time strings.
 */
package qzyd.speed.nethelper.https.request.beans;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareMemberItem implements Serializable {
    public float use_percent;
    public boolean is_expired;
    public int color;

    public long flow_size;
    public String nick_name;
    public String msisdn;
    public String innure_time1;
    public String innure_time2;

    public int familyMember;
    public String mainMsisdn;

    /**
     * Returns the nickname, first storing "无" into nick_name when it is null or empty, so callers
     * never get an empty name and later reads see the replacement.
     */
    public String getNickName() {
        if (TextUtils.isEmpty(nick_name)) {
            nick_name = "无";
        }
        return nick_name;
    }
}
