package com.huawei.sa.connection;

import com.huawei.sa.utils.AppLogger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.HashedWheelTimer;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide client reached through a lazy holder. The shared timer and bootstrap are also used
 * by the watchdog for reconnects.
 */
public final class HeartbeatClient {


	private final HashedWheelTimer timer;
	private final Bootstrap bootstrap;
	private final IdleHeartbeatHandler heartbeatHandler;
	private EventLoopGroup group;

	public static HeartbeatClient getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Set by start() and cleared again when its connect fails, so a later start() call can try
	 * again.
	 */
	private boolean started;

	public HeartbeatClient() {
		timer = new HashedWheelTimer();
		bootstrap = new Bootstrap();
		heartbeatHandler = new IdleHeartbeatHandler();
	}

	public  void start(int port,String host) {
		if(!isStarted()) {
			if (group == null) {
				group = new NioEventLoopGroup();

				// The LoggingHandler set here is replaced by the initializer below before any connect.
				bootstrap.group(group)
						.channel(NioSocketChannel.class)
						.option(ChannelOption.SO_KEEPALIVE, true)
						.option(ChannelOption.TCP_NODELAY, true)
						.handler(new LoggingHandler(LogLevel.INFO));
			}

			final ReconnectWatchdog watchdog = new ReconnectWatchdog(bootstrap, timer, port, host, true) {
				@Override
				public ChannelHandler[] getHandlers() {
					// Order matters. The watchdog sees connect and close first. IdleStateHandler
					// must precede heartbeatHandler so its events reach it. The codecs precede
					// ClientLinkHandler so it reads and writes Strings. IdleStateHandler(0, 10, 0)
					// fires writer idle after 10 seconds without writes and disables the other two
					// checks.
					return new ChannelHandler[] {
							this,//重连检测狗
							new IdleStateHandler(0, 10, 0,
									TimeUnit.SECONDS),
							heartbeatHandler,//一旦IdleStateHandler 发现10秒WRITER_IDLE 就调用 IdleHeartbeatHandler 发送心跳请求
							new StringDecoder(),
							new StringEncoder(),
							new ClientLinkHandler() //业务处理
					};
				}
			};

			// getHandlers() builds new IdleStateHandler, codec and ClientLinkHandler instances on
			// each call. Only the watchdog and heartbeatHandler are reused.
			ChannelInitializer<Channel> channelInitializer = new WatchdogInitializer(watchdog);

			//bootstrap已经初始化好了，只需要将handler填入就可以了
			ChannelFuture future;
			synchronized (bootstrap) {
				bootstrap.handler(channelInitializer);
				future = bootstrap.connect(host,port);
			}
			// Set before waiting, so an interrupted first connect still counts as started. A
			// failed connect clears it again below.
			started = true;
			try {
				// Blocks the caller until the first connect completes. A failed connect is logged
				// and leaves the client not started.
				future.sync();
			} catch (InterruptedException t) {
				AppLogger.logMessage("xx", "future Blocking exception");
				AppLogger.logException(t);
			} catch (Exception t) {
				started = false;
				AppLogger.logException(t);
			}

		}
	}

	public boolean isStarted() {
		return this.started;
	}

	private static final class WatchdogInitializer extends ChannelInitializer<Channel> {
		private ReconnectWatchdog watchdog;

		private WatchdogInitializer(ReconnectWatchdog watchdog) {
			this.watchdog = watchdog;
		}

		@Override
		protected void initChannel(Channel ch) {
			try {
				ch.pipeline().addLast(watchdog.getHandlers());
			} catch(Exception e) {
				AppLogger.logException(e);
			}
		}
	}

	private static class InstanceHolder {
		private static final HeartbeatClient INSTANCE = new HeartbeatClient();
	}


}
