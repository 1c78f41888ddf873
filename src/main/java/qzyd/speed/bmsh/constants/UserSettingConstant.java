/*
 * Holds string keys naming three user setting options.
 */
package qzyd.speed.bmsh.constants;

public class UserSettingConstant {
    public static final String WIFI_VIDEO = "wifi_video";
    public static final String BY_PHONE_NO = "by_phone_no";
    public static final String BY_NICK_NAME = "by_nick_name";
}
