package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.model.FilterAuth;
import com.yuntongxun.ecsdk.core.setup.SDKVersion;

/**
 * 打包版本控制
 */
public class ECPackegeConfig {

    // 是否为公开版本
    public static final boolean sIsForPublic = false;

    // 定义当前编译所属类型
    public static FilterAuth.VERSION_TYPE sVersionType = FilterAuth.VERSION_TYPE.IM_VOICE_VIDEO;

    // 定义当前lib 编译类型
    public static SDKVersion.SupportMode sLibType = SDKVersion.SupportMode.ALL;

}
