package com.huawei.gameqos;

/**
 * 常量类
 *
 */
public interface GameQosConstants {

    /**
     * int类型常量 -1
     */
    public static final int INVALID_INT = -1;

    /**
     * int类型常量 -9999;
     */
    public static final int ERROR_INT = -9999;

    /**
     * long类型常量 -1
     */
    public static final long INVALID_LONG = -1L;

    /**
     * double类型常量 -1
     */
    public static final double INVALID_DOUBLE = -1d;

    /**
     * float类型常量 -1
     */
    public static final float INVALID_FLOAT = -1f;

    /**
     * 上报事件id
     */
    public static final int EVENT_ID_920 = 920;

    /**
     * 上报事件版本号
     */
    public static final String VERSION_CODE_2 = "2";

    /**
     * 平台名称
     */
    public static final String PLATFORM_ANDROID = "android";

    /**
     * code 768
     */
    public static final int CODE_768 = 768;

    /**
     * code 769
     */
    public static final int CODE_769 = 769;

    /**
     * code 770
     */
    public static final int CODE_770 = 770;

    /**
     * code 771
     */
    public static final int CODE_771 = 771;

    /**
     * code 772
     */
    public static final int CODE_772 = 772;

    /**
     * code 773
     */
    public static final int CODE_773 = 773;

    /**
     * 日志标签
     */
    public static final String LOG_TAG = "game-qos";

    /**
     * 默认字符串
     */
    public static final String EMPTY_STRING = "";

    /**
     * 打开标识
     */
    public static final String FLAG_ON = "1";

    /**
     * 关闭标识
     */
    public static final String FLAG_OFF = "0";

    /**
     * action key
     */
    public static final String ACTION_KEY = "work_aciton";

    /**
     * extra key
     */
    public static final String EXTRA_KEY = "work_extra";

    /**
     * extra param key
     */
    public static final String EXTRA_PARAM_KEY = "work_extra_param";

    /**
     * 模式 0
     */
    public static final int MODE_NONE = 0x00;

    /**
     * 模式 1
     */
    public static final int MODE_ONE = 0x01;

    /**
     * 模式 2
     */
    public static final int MODE_TWO = 0x02;

    /**
     * default number.
     */
    public static final int DEFAULT_SIZE_40 = 40;
}
