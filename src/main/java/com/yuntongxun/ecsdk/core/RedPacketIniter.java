/*
 * Third-party plugin initializer identified by the name REDPACKET; it passes the context to its
 * base class, and its init override takes no action for the given key.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * 红包控件初始化处理.
 */
public class RedPacketIniter  extends IThirdPluginIniter {

    private static final String TAG = ECLogger.getLogger(RedPacketIniter.class);

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init(String thirdPlugin) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getName() {
        return "REDPACKET";
    }

    protected RedPacketIniter(Context context) {
        super(context);
    }

}
