/*
 * Serializable record of one member in a flow-sharing group.
 */
package qzyd.speed.nethelper.beans;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareMemberItem implements Serializable {
    public String innure_time1;
    public String innure_time2;
    public String msisdn;
    public String nick_name;
    public float use_percent;
    public int color;
    public long flow_size;
    public boolean is_expired;
    public String mainMsisdn;
    public int familyMember; // 是否家庭成员
    /**
     * Before returning, it writes "无" into the field itself when nick_name is null or empty, so
     * the first read changes the object.
     */
    public String getNickName() {
        if (TextUtils.isEmpty(nick_name)) {
            nick_name = "无";
        }
        return nick_name;
    }
}
