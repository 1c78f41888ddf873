/*
 * Keeps the SDK's feature mode and version string in static fields and answers capability queries
 * from them. setVersion fills both from a JSON string, setType overrides the mode directly, and
 * the query methods compare the current SupportMode to decide whether media, video, IM, meetings
 * or voice-only apply.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECPackegeConfig;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKVersion {

    private static final String TAG = ECLogger.getLogger(SDKVersion.class);

    protected static String version;

    /**
     * Starts from the packaged configuration; setVersion or setType can replace it at run time for
     * every caller.
     */
    protected static SupportMode type = ECPackegeConfig.sLibType;

    public static boolean isSupportMedia() {

        ECLogger.d(TAG, "isSupportMedia TYPE %s ", type);
        return type != SupportMode.IM;
    }

    public static boolean isSupportMeeting() {
        // isMoreThanMultiVideo returns true, so this reduces to the mode being ALL or
        // IM_AUDIO_MEETING.
        return iSupportMultiVideoMeeting()
                && (type == SupportMode.ALL
                || type == SupportMode.IM_AUDIO_MEETING);
    }

    public static boolean isOnlyVoice() {
        return type == SupportMode.ONLY_VOICE;
    }

    public static boolean isSupportVideo() {
        return type == SupportMode.ALL;
    }

    public static boolean isSupportIM() {
        // A null mode gives false here but true in isSupportMedia, since null is not IM.
        return type != null && type != SupportMode.ONLY_VOICE;
    }


    public static boolean iSupportMultiVideoMeeting() {
        return isMoreThanMultiVideo(version);
    }

    public static void setVersion(String mVersion) {
        if (ECSDKUtils.isNullOrNil(mVersion))
            return;

        try {

            JSONObject jsonObject = new JSONObject(mVersion);
            if (jsonObject.has("version")) {
                version = jsonObject.getString("version");
            }

            // "type" is a 1-based position in SupportMode.values(), and larger values clamp to the
            // last mode. For example, 2 gives ALL, and 7 becomes 4, giving IM_AUDIO_MEETING.
            if (jsonObject.has("type")) {
                SupportMode[] datas = SupportMode.values();
                int index = jsonObject.getInt("type");
                if (index >= datas.length) {
                    index = datas.length;
                }
                type = datas[index - 1];
            }

        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
        }

    }

    public static void setType(SupportMode type) {
        SDKVersion.type = type;
    }

    /**
     * Ignores its argument and returns true.
     */
    public static boolean isMoreThanMultiVideo(String serVer) {
        return true;
    }


    /**
     * 比较两个服务器版本号
     *
     * @return 版本号不同且versionRemote不为空时返回1，否则返回0
     */
    public static int compareVersion(String versionLocal, String versionRemote) {

        // versionLocal must be non-null because equals is called on it. For example, "1" and "2"
        // give 1.
        if (versionLocal.equals(versionRemote)) {
            return 0;
        }

        if (versionRemote == null)
            return 0;

        return 1;

    }


    private static String getStringNum(String value) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(value);
        // 替换与模式匹配的所有字符串，即非数字的字符将被""替换
        return m.replaceAll("").trim();
    }


    /**
     * setVersion maps JSON type n to the constant at position n-1, so reordering constants changes
     * that mapping.
     */
    public enum SupportMode {

        IM, ALL, ONLY_VOICE,
        IM_AUDIO_MEETING
    }

}
