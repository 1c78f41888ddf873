/*
 * Build-time switches. The boolean flags are compile-time constants that javac inlines into
 * callers, so changing one means rebuilding the code that reads it. sVersionType is not a constant
 * and is read from ECPackegeConfig when this class loads.
 */
package com.yuntongxun.ecsdk.core.model;

import com.yuntongxun.ecsdk.ECPackegeConfig;

public class FilterAuth {
    public static final boolean CRASH_TAG = true;

    public static final boolean isForPublic = false;

    public static final boolean SHAN_BU = false;

    public static final boolean TONGMENG = false;

    public static final boolean AN_BANG = true;

    public static final boolean TEST = false;

    /**
     * 注意sVersionType的选择，控制更新的一致性
     */
    public final static VERSION_TYPE sVersionType = ECPackegeConfig.sVersionType;


    public enum VERSION_TYPE {
        /** 普通IM版本 */
        IM,

        /** 普通IM讯音版本 */
        IM_VOICE,

        /** 普通IM讯音视频版本 */
        IM_VOICE_VIDEO,

        ;
    }
}
