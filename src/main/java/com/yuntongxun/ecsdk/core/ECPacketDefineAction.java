/*
 * Holds the shared constants for the SDK's broadcasts. These are integer option codes that tell
 * apart the kinds of event, Intent action and permission strings, extra keys, two nested sets of
 * numeric configuration keys, and a list of server endpoints. Several action and permission
 * strings start with the package name from YuntxPushCore.getPackageName(). Because they are static
 * final, they are computed once, when this class is first initialized. A sender and a receiver
 * only match when both use the same constant.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

/**
 * 广播事件定义
 * 描述各种事件广播的定义
 */
public class ECPacketDefineAction {

    /**
     * Codes for the kind of event a broadcast reports. Each value is distinct, but they are not
     * declared in numeric order: CONNECT_STATE (0x08) comes before NOTIFICATION_CLICK (0x07).
     */
    public final static int OPTION_CALL_TYPE = 0x01;

    public final static int OPTION_MESSAGE_TYPE = 0x02;

    public final static int OPTION_PERSON_VERSION_TYPE = 0x03;

    public final static int OPTION_SOFT_VERSION_TYPE = 0x04;

    public final static int OPTION_GROUP_NOTICE_TYPE = 0x05;

    public final static int OPTION_CONNECT_STATE = 0x08;

    /**
     * 通知点击事件处理
     */
    public final static int OPTION_NOTIFICATION_CLICK_TYPE = 0x07;

    /**
     * The package-name prefix is read once, during class initialization. Later changes to what
     * getPackageName returns do not change this string.
     */
    public final static String ACTION_CALL = YuntxPushCore.getPackageName() + ".action.VOIP_CALL";

    public final static String ACTION_MESSAGE = YuntxPushCore.getPackageName() + ".action.MESSAGE";

    public final static String ACTION_NOTIFICATION_CLICK = YuntxPushCore.getPackageName() + ".action.NOTIFICATION_CLICK";

    /**
     * 个人版本号广播通知
     */
    public final static String ACTION_PERSON_VERSION = YuntxPushCore.getPackageName() + ".action.PERSON_VERSION";
    /**
     * 服务版本号更新事件广播
     */
    public final static String ACTION_SOFT_UPDATE = "com.yuntongxun.ecdemo.action.SOFT_UPDATER";

    /**
     * 广播事件发送支持操作
     * 用户接收广播事件类型
     */
    public final static String NOTIFY_OPTION_TYPE = "sdk_notify_option_type";

    /**
     * 是否为模拟离线消息
     */
    public final static String EXTRA_IS_HISTORY_MESSAGE = "sdk_im_history_message";
    /**
     * 离线消息版本号存储key
     */
    public final static String EXTRA_PERSON_VERSION = "sdk_person_version";

    /**
     * Extra key used with the soft-version option. Its string is distinct from every other extra
     * key declared here.
     */
    public final static String EXTRA_SOFT_VERSION = "sdk_softVersion_code";

    public final static String EXTRA_UPDATE_MODE = "sdk_softVersion";

    public final static String EXTRA_UPDATE_DESC = "sdk_soft_desc";

    /**
     * 通知消息子类型
     */
    public final static String MESSAGE_SUB_TYPE = "sdk_notify_message_type";

    /**
     * 空参数
     */
    public static String SDK_NULL_PARAMS = "CCP_NULL";

    /**
     * 广播交互权限
     */
    public final static String PERMISSION_CONNECT_STATE = ".action.CONNECT_STATE";

    /**
     * 广播交互权限
     */
    public final static String CONNECT_STATE = "." + "permission.CONNECT_STATE";

    /**
     * 内部广播接收保护
     */
    public final static String PERMISSION_RECEIVE_MSG = YuntxPushCore.getPackageName() + ".permission.RECEIVE_MSG";

    /**
     * 连接状态变化
     */
    public final static String INTENT_ACTION_CONNECT = "com.yuntongxun.ecsdk.action.connect";

    /**
     * SDK 用户配置关键字
     */
    public class UserConfigVar {
        /**
         * Codes 0x01 to 0x0e run in order, then the ring keys take 0x12 to 0x1a.
         */
        public final static int MSG_VERSION = 0x01;
        public final static int USER_ID = 0x02;
        public final static int APPKEY = 0x03;
        public final static int TOKEN = 0x04;
        public final static int SERVER_IP = 0x05;
        public final static int SERVER_PORT = 0x06;
        public final static int SERVER_MODE = 0x07;
        public final static int PASSWORD = 0x08;
        public final static int AUTHTYPE = 0x09;
        public final static int LOG_LEVEL = 0x0a;
        public final static int LOG_ENABLED = 0x0b;
        public final static int LOG_POLICY = 0x0c;
        public final static int LOG_TIMEOUT = 0x0d;
        public final static int ANDROID_DEVICE_ID = 0x0e;
        public final static int RING_INCOMING = 0x12;
        public final static int RING_INCOMING_ENABLED = 0x13;
        public final static int RING_OUTGOING = 0x14;
        public final static int RING_OUTGOING_ENABLED = 0x15;
        public final static int RING_DISCONNECT = 0x16;
        public final static int RING_DISCONNECT_ENABLED = 0x17;
        public final static int RING_SETTINGS = 0x18;
        public final static int RING_HANGUP = 0x19;
        public final static int RING_HANGUP_ENABLE = 0x1a;

        /**
         * These three are declared last but fill 0x0f to 0x11. Together with the rest, the codes
         * in this class cover 0x01 to 0x1a with no gaps and no repeats.
         */
        public final static int SIG = 0x0f;
        public final static int TIMESTAMP = 0x10;
        public final static int SDK_LINK_ID = 0x11;
    }

    /**
     * SDK侧配置
     */
    public class SDKConfigVar {
        /**
         * These numbers overlap with UserConfigVar: 0x09 here equals AUTHTYPE there, and 0x10 to
         * 0x19 appear in both. A key therefore only has meaning together with the class it comes
         * from.
         */
        public final static int SDK_USERID = 0x09;
        public final static int SDK_ACCOUNT_UIN = 0x10;
        public final static int SDK_NOTIFY_SHAKE = 0x11;
        public final static int SDK_NOTIFY_SOUND = 0x12;
        public final static int SDK_NOTIFY_ACTION = 0x13;
        public final static int SDK_NOTIFY_CLASS = 0x14;
        public final static int SDK_NOTIFY_ENABLE = 0x15;
        public final static int SDK_SERVER_MD5 = 0x16;
        public final static int SDK_COMPANY_ID = 0x17;
        public final static int SDK_COMPANY_PWD = 0x18;
        public final static int SDK_APP_PREFIX = 0x19;
        public final static int EV_SANDBOX = 0x20;
        public final static int PULL_VERSION_RULE = 0x21;
        /**
         * The values jump from 0x21 to 0x23 and then to 0x39, so they do not run in sequence.
         */
        public final static int SDK_CONNECT_DEVICE_TYPE = 0x23;
        public final static int SDK_MODE_TYPE = 0x39;
    }

    /**
     * Each entry joins a host and a port with a colon. Because the array is public and not final,
     * any code that can reach it can replace its elements at run time.
     */
    public static String[] SERVER_CONFIG = {
            "203.0.113.1:8090",
            "203.0.113.2:8090"
    };

}
