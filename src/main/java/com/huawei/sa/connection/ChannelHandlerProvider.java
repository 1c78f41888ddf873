package com.huawei.sa.connection;

import io.netty.channel.ChannelHandler;

/**
 * Gives the full handler set a (re)connected channel is built with.
 */
public interface ChannelHandlerProvider {

    ChannelHandler[] getHandlers();
}
