/*
 * Reconnects a client channel after it closes, using a timer and a growing delay. channelInactive
 * counts the attempt and schedules this object as a timer task. run then installs the handlers
 * from getHandlers on the shared Bootstrap and connects. A failed connect fires channelInactive on
 * the new channel, so the cycle repeats, and channelActive resets the count once a link is up.
 */
package com.huawei.sa.connection;

import com.huawei.sa.utils.AppLogger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.util.Timeout;
import io.netty.util.Timer;
import io.netty.util.TimerTask;
import io.netty.util.concurrent.Future;

import java.util.concurrent.TimeUnit;

/**
 * @packagename: com.huawei.sa.connection
 */
@ChannelHandler.Sharable
public abstract class ReconnectWatchdog extends ChannelInboundHandlerAdapter implements ChannelHandlerProvider, TimerTask {

    private static final String logTag = ReconnectWatchdog.class.getSimpleName();

    /**
     * Shared with the initial connect, which also locks on it before setting the handler and
     * connecting.
     */
    private final Bootstrap bootstrap;
    private final Timer timer;
    private final int port;
    private final String host;

    private volatile boolean reconnectEnabled = true; // 是否开启重连机制
    /**
     * Counts attempts since the last activation and sets the next delay.
     */
    private int reconnectAttempts;

    public ReconnectWatchdog(Bootstrap bootstrap, Timer timer, int port, String host, boolean reconnectEnabled) {
        this.bootstrap = bootstrap;
        this.timer = timer;
        this.port = port;
        this.host = host;

        this.reconnectEnabled = reconnectEnabled;
    }

    /**
     * 链路已经建立好，并且进入活跃状态，则将已重连次数清零
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        try {
            AppLogger.logMessage(logTag, "The current link is activated and the number of re-connected attempts is reset to zero");
            reconnectAttempts = 0;
            ctx.fireChannelActive();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * 连接关闭时，会触发此函数，开始重连
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        try {
            AppLogger.logMessage(logTag, "Link Close");
            if (reconnectEnabled) {
                AppLogger.logMessage(logTag, "Link is closed and will be re-connected");
                // Stops counting at Integer.MAX_VALUE so the increment cannot overflow; past that
                // point no further attempt is scheduled.
                if (reconnectAttempts < Integer.MAX_VALUE) {
                    reconnectAttempts++;

                    // The delay doubles with each attempt: attempt 1 waits 4 ms, attempt 2 waits 8
                    // ms, and attempt 10 waits 2048 ms.
                    int timeout = 2 << reconnectAttempts;
                    timer.newTimeout(this, timeout, TimeUnit.MILLISECONDS);
                }
            }
            ctx.fireChannelInactive();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void run(Timeout timeout) {
        try {
            ChannelFuture future;
            //bootstrap已经初始化好了，只需要将handler填入就可以了
            synchronized (bootstrap) {
                // Holding the bootstrap lock keeps another thread from replacing the handler
                // between setting it and connecting.
                bootstrap.handler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch){
                        // Each new channel gets its handlers from getHandlers, which can include
                        // this watchdog again so that the new link is watched too.
                        ch.pipeline().addLast(getHandlers());
                    }
                });

                future = bootstrap.connect(host, port);
            }

            ChannelFutureListener listener = new ReconnectListener();
            future.addListener(listener);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Static, so it holds no watchdog reference and reaches the watchdog only through the channel
     * pipeline.
     */
    private static class ReconnectListener implements ChannelFutureListener {

        @Override
        public void operationComplete(ChannelFuture future) throws Exception {
            onReconnectResult(future);
        }

        public void onReconnectResult(ChannelFuture future){
            try {
                boolean succeed = future.isSuccess();

                if (!succeed) {
                    AppLogger.logMessage(logTag, "Link Re-connect failed");
                    // Firing inactive on the failed channel's pipeline re-enters channelInactive
                    // of a watchdog in that pipeline, which schedules the next, longer wait.
                    future.channel().pipeline().fireChannelInactive();
                } else {
                    AppLogger.logMessage(logTag, "Link Re-connect Success");
                }
            }catch(Exception e) {
                AppLogger.logException(e);
            }
        }
    }


}
