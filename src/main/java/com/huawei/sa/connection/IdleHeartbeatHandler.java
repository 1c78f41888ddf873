/*
 * Sends a heartbeat when the channel has been idle for writing: on a writer-idle event it writes
 * "Heartbeat " plus the SDK session key as UTF-8 bytes.
 */
package com.huawei.sa.connection;

import com.huawei.sa.AccelerationSDK;
import com.huawei.sa.utils.AppLogger;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.CharsetUtil;

/**
 * @packagename: com.huawei.sa.connection
 */
@ChannelHandler.Sharable
public class IdleHeartbeatHandler extends ChannelInboundHandlerAdapter {

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        try {
            if (evt instanceof IdleStateEvent) {
                IdleStateEvent event = (IdleStateEvent) evt;
                IdleState idleState = event.state();
                // Reader-idle and all-idle events are neither answered nor forwarded; only events
                // that are not idle events go on to the next handler.
                if (IdleState.WRITER_IDLE.equals(idleState)) {
                    // A null session key makes concat throw, which the catch below logs, so no
                    // heartbeat is sent that round.
                    ctx.writeAndFlush(Unpooled.copiedBuffer("Heartbeat ".concat(
                            AccelerationSDK.getInstance().getImpl().getSessionKey()),
                            CharsetUtil.UTF_8).duplicate());
                }
            } else {
                super.userEventTriggered(ctx, evt);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }


}
