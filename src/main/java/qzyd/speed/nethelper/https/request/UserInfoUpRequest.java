/*
 * Profile update request; nickName, headPortrait (avatar id) and phoneNo stay null until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class UserInfoUpRequest extends BaseRequest {
    public String nickName;
    public String headPortrait;//头像id
    public String phoneNo;
    public UserInfoUpRequest(Context context) {
        super(context);
    }
}
