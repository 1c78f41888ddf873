/*
 * Serializable record of one member of a share: main number, member number, usage amount and
 * percentage, two times, an expiry flag, a colour and a nickname.
 */
package qzyd.speed.bmsh.beans;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareMemberItem implements Serializable {
    public String mainMsisdn;
    /**是否是家庭成员*/
    public int familyMember;
    public String msisdn;
    public long flow_size;//用量
    public float use_percent;//用量百分比
    public String innure_time1;
    public String innure_time2;
    public boolean is_expired;
    public int color;
    public String nick_name;

    /**
     * Replaces a null or empty nickname with the placeholder "无" in the field itself. Later direct
     * reads of nick_name therefore see the placeholder too.
     */
    public String getNickName() {
        if(TextUtils.isEmpty(nick_name)) {
            nick_name = "无";
        }
        return nick_name;
    }
}
