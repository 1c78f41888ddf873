/*
 * Collects caller details (phone, nickname and an encrypted meeting password) in a static
 * key-value map. These are pushed to the native VoIP engine as one semicolon-separated user data
 * string. The setters only fill the map, and nothing reaches the engine until setUserDataForType
 * or setUserDataForInvite serialises it, so details must be set before that call. The map persists
 * until release clears it, and getUserData reads values back from the engine, not from the map.
 */
package com.yuntongxun.ecsdk.core.call.voip;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.platformtools.Cryptos;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CallServiceUserData {

    private static final String TAG = ECLogger.getLogger(CallServiceUserData.class);

    /**
     * These type codes go to IVoIPNative.setUserData and getUserData. Among the class's own
     * methods, only USERDATA_FOR_INVITE is used.
     */
    public static final int USERDATA_FOR_TOKEN = 0;

    public static final int USERDATA_FOR_USER_AGENT = 1;

    public static final int USERDATA_FOR_INVITE = 2;

    /**
     * This static store is shared by every caller. Its entries reach native code only when
     * setUserDataForType serialises them.
     */
    private static Map<String, String> mUserDataMaps;

    static {
        mUserDataMaps = new HashMap<String, String>();
    }

    /**
     * 设备当前用户昵称
     *
     * @param username 用户昵称
     */
    public static void setUsername(String username) {
        if (ECSDKUtils.isNullOrNil(username)) {
            ECLogger.e(TAG, "setUsername error , name %s", username);
            return;
        }
        setUserData("nickname", username);
    }

    /**
     * 设置当前用户手机号码
     *
     * @param mobile 手机号码
     */
    public static void setUserPhone(String mobile) {
        if (ECSDKUtils.isNullOrNil(mobile)) {
            ECLogger.e(TAG, "setUserPhone error , mobile %s", mobile);
            return;
        }
        setUserData("tel", mobile);
    }

    /**
     * 设置会议加密会议密码
     *
     * @param secretkey 秘钥
     * @return base64QES加密后的秘钥
     */
    public static String setMeetingPassword(String secretkey) {
        if (ECSDKUtils.isNullOrNil(secretkey)) {
            ECLogger.e(TAG, "setMeetingPassword error , password %s", secretkey);
            return secretkey;
        }
        // The encrypted form, not the plain password, is both stored under confpwd and returned to
        // the caller.
        secretkey = Cryptos.toBase64QES("REPLACE_WITH_MEETING_PASSWORD_KEY", secretkey);
        setUserData("confpwd", secretkey);
        return secretkey;
    }

    /**
     * 清空设置的会议秘钥
     *
     * @return 清空失败会返回false
     */
    public static boolean clearMeetingSecretKey() {
        // This only removes the map entry. Data already sent to the engine stays there until the
        // next setUserDataForType call.
        if (mUserDataMaps == null || !mUserDataMaps.containsKey("confpwd")) {
            return false;
        }
        return mUserDataMaps.remove("confpwd") != null;
    }

    /**
     * 将已设置的用户信息设为呼叫邀请的UserData
     */
    public static void setUserDataForInvite() {
        setUserDataForType(USERDATA_FOR_INVITE);
    }

    public static void setUserDataForType(int type) {
        StringBuilder sb = new StringBuilder();
        // tel and nickname are written first, in that order, and the loop then adds the remaining
        // keys in HashMap iteration order. For example, tel 123, nickname Ann and confpwd X give
        // "tel=123;nickname=Ann;confpwd=X;".
        if (mUserDataMaps.containsKey("tel")) {
            sb.append("tel").append("=")
                    .append(mUserDataMaps.get("tel")).append(";");
        }
        if (mUserDataMaps.containsKey("nickname")) {
            sb.append("nickname").append("=")
                    .append(mUserDataMaps.get("nickname")).append(";");
        }

        Set<Map.Entry<String, String>> ets = mUserDataMaps.entrySet();
        for (Map.Entry<String, String> et : ets) {
            // These two keys are skipped because they were already written, so each key appears
            // only once.
            if ("tel".equals(et.getKey()) || "nickname".equals(et.getKey())) {
                continue;
            }
            sb.append(et.getKey()).append("=").append(et.getValue()).append(";");
        }
        // An empty map sends an empty string, which has the same effect as clearUserDataForInvite.
        setUserData(type, sb.toString());

    }

    /**
     * 清空呼叫邀请的UserData
     */
    public static void clearUserDataForInvite() {
        // This clears only the engine's invite data. The map entries remain and are sent again on
        // the next setUserDataForInvite.
        setUserData(USERDATA_FOR_INVITE, "");
    }

    private static void setUserData(String key, String value) {
        // Empty keys or values are refused, so an entry is never overwritten with an empty value.
        // Entries leave the map only through clearMeetingSecretKey or release.
        if (ECSDKUtils.isNullOrNil(key) || ECSDKUtils.isNullOrNil(value)) {
            ECLogger.e(TAG, "setUserData error , key %s , value %s", key, value);
            return;
        }
        mUserDataMaps.put(key, value);
    }

    /**
     * 用于设置在VoIP通信过程的自定义数据
     *
     * @param type     1： 表示设置向服务器发送请求的自定义数据，对应私有库User-Agent字段
     *                 0： 表示设置音视频通信过程的自定义数据,对应私有库Token字段
     * @param userdata 要设置的自定义数据
     * @return 底层设置结果
     */
    private static int setUserData(int type, String userdata) {
        ECLogger.d(TAG, "set call UserData[ type = %d , value = %s]", type, userdata);
        return IVoIPNative.setUserData(type, userdata);
    }

    /**
     * 用于获取VoIP通信过程的自定义数据
     *
     * @param type   1： 表示获取向服务器发送请求的自定义数据,对应私有库User-Agent字段
     *               0： 表示获取音视频通信过程的自定义数据,对应私有库Token字段
     * @param callid 当前通话会话id
     * @return 自定义数据
     */
    public static String getUserData(int type, String callid) {
        String userData = IVoIPNative.getUserData(type, callid);
        ECLogger.d(TAG, "get call UserData[ type = %d , value = %s]", type, userData);
        return userData;
    }

    public static void release() {
        if (null != mUserDataMaps) {
            mUserDataMaps.clear();
        }
    }

}
