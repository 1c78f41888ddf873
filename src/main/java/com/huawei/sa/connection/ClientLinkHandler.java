/*
 * Handles link state and inbound text: on activation it logs, forwards the event and hands the
 * context to the SDK implementation; on loss it hands over null; and a received "Heartbeat" string
 * is answered with an acknowledgement.
 */
package com.huawei.sa.connection;

import com.huawei.sa.AccelerationSDK;
import com.huawei.sa.utils.AppLogger;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;

import java.util.Date;

/**
 * 客户端连接处理类
 * 
 * @packagename: com.huawei.sa.connection
 */
@ChannelHandler.Sharable
public class ClientLinkHandler extends ChannelInboundHandlerAdapter {

    private static final String logTag = ClientLinkHandler.class.getSimpleName();

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        AppLogger.logMessage(logTag, "Link activation time : " + new Date());
        // Activation is propagated first so that handlers after this one also see it.
        ctx.fireChannelActive();
        AccelerationSDK.getInstance().getImpl().handleChannel(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        AppLogger.logMessage(logTag, "Link disconnect time :" + new Date());
        // Null tells the SDK implementation that no live context is available any more.
        AccelerationSDK.getInstance().getImpl().handleChannel(null);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The cast requires a String decoder earlier in the pipeline; any other message type
        // throws ClassCastException here.
        String str = ((String) msg);
        AppLogger.logMessage(logTag, str);
      	if("Heartbeat".equals(str)) {
            ctx.write("has read message from server");
            ctx.flush();
        }
        // The message is not passed on, so this handler is its last owner; a String is not
        // reference counted, and release then does nothing.
        ReferenceCountUtil.release(msg);
    }

}
