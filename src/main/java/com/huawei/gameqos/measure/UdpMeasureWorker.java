/*
 * Measures UDP round trips to one server by sending echo packets over a non-blocking, connected
 * DatagramChannel and matching each reply to its packet by id. Packets come in through enqueue or
 * a one-second handler tick, are recorded in pendingPackets and put on sendQueue. A writer thread
 * drains that queue onto the channel, and a reader thread looks up each reply's packet by its
 * leading int and hands it the response. A listener thread connects the channel and waits on the
 * selector, waking the reader and writer through readLock and writeLock. stopWorkers ends every
 * thread through the shared stopped flag and interrupts, then closes the channel.
 */
package com.huawei.gameqos.measure;

import com.huawei.common.reflect.ServerAddress;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.huawei.gameqos.dependency.QosClock;
import com.huawei.gameqos.udp.UdpPacket;
import com.huawei.gameqos.probe.udp.PacketListener;
import com.huawei.log.FileLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.IllegalBlockingModeException;
import java.nio.channels.IllegalSelectorException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * UDP性能诊断worker
 */
public class UdpMeasureWorker implements Handler.Callback {
    /**
     * 网络诊断日志标签
     */
    public static final String LOG_TAG = "udp-measure";

    /**
     * 发送报文信息
     */
    public static final int MSG_SEND_PACKET = 1281;

    private final String host;

    private final int port;

    /**
     * Serializes startWorkers and stopWorkers so start-up and shutdown never interleave.
     */
    private Object stateLock = new Object();

    /**
     * Monitor the writer waits on until the listener finds a writable key; the writer holds it for
     * its whole loop and releases it only inside wait.
     */
    private Object writeLock = new Object();

    /**
     * Monitor the reader waits on until the listener finds a readable key.
     */
    private Object readLock = new Object();

    /**
     * Held around each read and around the disconnect and reconnect after a failed write, so the
     * reader never reads while the writer is reconnecting.
     */
    private Object channelLock = new Object();

    private Thread readThread;

    private Thread writeThread;

    private Selector selector;

    private DatagramChannel channel;

    /**
     * Set by the listener thread; since only one channel is registered with the selector, this and
     * writeKey end up as the same key.
     */
    private SelectionKey readKey;

    private SelectionKey writeKey;

    private Thread listenThread;

    /**
     * Set by stopWorkers, or by the reader or writer when the key is cancelled; every worker loop
     * checks it to exit.
     */
    private boolean stopped = false;

    /**
     * Packets sent and not yet answered or failed, keyed by send id; the reader, the tick and the
     * callers all touch it, so every access synchronizes on the array itself.
     */
    private SparseArray<UdpPacket> pendingPackets = new SparseArray<UdpPacket>();

    /**
     * Bounded at 1024 entries; add throws IllegalStateException when it is full, which each caller
     * catches.
     */
    private BlockingQueue<UdpPacket> sendQueue = new ArrayBlockingQueue<UdpPacket>(1024);

    /**
     * Id of the last packet created by the handler tick; it starts at 0, so the first tick sends
     * id 1.
     */
    private int sequence;

    private HandlerThread handlerThread;

    private Handler handler;

    /**
     * Copied onto each tick packet as its acc flag.
     */
    private boolean wifi;

    private PacketListener listener;

    /**
     * 构造函数
     *
     * @param host addr 地址
     * @param port 端口
     */
    public UdpMeasureWorker(String host, int port) {
        this.host = host;
        this.port = port;
        // A null or empty host leaves selector and channel null, which makes startWorkers start no
        // threads and enqueue return false.
        this.openChannel();
    }

    private void openChannel() {
        if (host == null || host.isEmpty()) {
            return;
        }

        // Returns early while both objects already exist, so a second call does nothing.
        if (selector != null && channel != null) {
            return;
        }

        // If open fails, selector stays null and the check below returns before any channel is
        // made.
        try {
            selector = Selector.open();
        } catch (IOException e) {
            this.closeQuietly(null, selector);
        }

        if (selector == null) {
            return;
        }

        try {
            channel = DatagramChannel.open();
            // The channel must be non-blocking before register, which would otherwise throw
            // IllegalBlockingModeException.
            channel.configureBlocking(false);
            // The typed setOption calls are made only on API 24 and later; a failure to set an
            // option is logged and the channel is still used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    channel.setOption(StandardSocketOptions.SO_KEEPALIVE, true);
                    channel.setOption(StandardSocketOptions.SO_REUSEADDR, true);
                    channel.setOption(StandardSocketOptions.SO_RCVBUF, 64);
                    channel.setOption(StandardSocketOptions.SO_SNDBUF, 64);
                } catch (UnsupportedOperationException e) {
                    FileLogger.error(LOG_TAG, e.toString());
                } catch (RuntimeException e) {
                    FileLogger.error(LOG_TAG, e.toString());
                }
            }

            // Both interests go on the one key so a single select can wake both the reader and the
            // writer.
            channel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
        } catch (ClosedSelectorException | IllegalBlockingModeException
                | IllegalSelectorException | CancelledKeyException | IOException e) {
            // Any failure here closes both and nulls the fields, so later calls treat the worker
            // as unusable.
            this.closeQuietly(channel, selector);
            channel = null;
            selector = null;
        }
    }

    /**
     * Closes the selector before the channel; either argument may be null, and close errors are
     * swallowed.
     */
    private void closeQuietly(DatagramChannel channel, Selector selector) {
        if (selector != null) {
            try {
                selector.close();
            } catch (IOException e) {
                // 默认忽略selector关闭异常
            }
        }
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                // 默认忽略channel关闭异常
            }
        }
    }

    /**
     * Creates the HandlerThread that runs handleMessage, reusing it while it is still alive.
     */
    private void startHandler() {
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("udp-packet");
            handlerThread.start();
            // The Handler needs the thread's Looper, which exists only once the thread is running,
            // so this spins until it is set.
            while (handlerThread.getLooper() == null) {
                // 等待looper就绪
            }
            handler = new Handler(handlerThread.getLooper(), this);
        }
    }

    /**
     * 监听网络包发送
     *
     * @param writeLoop 是否auto开始loop
     */
    public void startWorkers(boolean writeLoop) {
        // Threads start in this order: handler, listener, reader, writer; the reader and writer
        // block until the listener signals their key.
        synchronized (stateLock) {
            if (selector != null && channel != null) {
                this.startHandler();
                this.startListener();
                this.startReader();
                this.startWriter();
            }
            // onStart is reported even when the channel could not be opened and no thread was
            // started.
            if (listener != null) {
                listener.onStart();
            }
            // Sends the first tick; handleMessage then reschedules itself every second until
            // stopWorkers removes the pending messages.
            if (writeLoop && handler != null) {
                handler.obtainMessage(MSG_SEND_PACKET).sendToTarget();
            }
        }
    }

    /**
     * stop监听UDP network数据包发送
     */
    public void stopWorkers() {
        synchronized (stateLock) {
            // The handler stops first, so no tick queues a new packet while the rest shuts down.
            if (handlerThread != null && handlerThread.isAlive()) {
                handler.removeCallbacksAndMessages(null);
                handlerThread.getLooper().quit();
                handlerThread = null;
                handler = null;
            }

            // Set before the interrupts so each woken thread sees it on its next loop check and
            // exits instead of waiting again.
            stopped = true;

            if (writeThread != null && writeThread.isAlive()) {
                writeThread.interrupt();
                writeThread = null;
            }

            if (readThread != null && readThread.isAlive()) {
                readThread.interrupt();
                readThread = null;
            }

            if (listenThread != null && listenThread.isAlive()) {
                listenThread.interrupt();
                listenThread = null;
            }

            // Closing the selector also releases a listener blocked in select; its loop then ends
            // because stopped is already set.
            this.closeQuietly(channel, selector);

            if (listener != null) {
                listener.onStop();
            }

            // Packets still waiting for a reply are dropped without being marked failed.
            synchronized (pendingPackets) {
                pendingPackets.clear();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_PACKET:
                UdpPacket pkt;
                synchronized (pendingPackets) {
                    pkt = pendingPackets.get(sequence);
                    if (pkt != null) {
                        pendingPackets.remove(sequence);
                    }
                }
                if (pkt != null) {
                    pkt.setFailure(true);
                    pkt.parseResponse((ByteBuffer) null);
                }
                // Incremented before use, so the new packet's id and its pendingPackets key are
                // the same value.
                sequence++;
                pkt = new EchoPacket(sequence);
                pkt.setAccFlag(wifi);
                // Send start is the queueing time; the writer records the actual write time
                // separately with setSendExact.
                pkt.setSendStart(QosClock.getInstance().currentTime());
                try {
                    synchronized (pendingPackets) {
                        pendingPackets.put(sequence, pkt);
                    }
                    // Exceptions from put or add are ignored; the tick is still rescheduled below.
                    sendQueue.add(pkt);
                } catch (IllegalStateException | ClassCastException
                        | NullPointerException | IllegalArgumentException e) {
                    // ignore exception
                }
                // Rescheduling on the message's own Handler keeps the one-second loop going until
                // removeCallbacksAndMessages clears it.
                Handler target = msg.getTarget();
                Message next = target.obtainMessage(MSG_SEND_PACKET);
                target.sendMessageDelayed(next, TimeUnit.SECONDS.toMillis(1));
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 添加到SendQueue
     *
     * @param packet echo data
     * @return enqueue success or not
     */
    public boolean enqueue(EchoPacket packet) {
        // Returns false without recording the packet when the channel is unusable; otherwise the
        // packet is registered before it is queued, so its reply always finds a known id.
        if (selector == null || channel == null) {
            return false;
        }

        synchronized (pendingPackets) {
            pendingPackets.put(packet.getSendId(), packet);
        }
        packet.setSendStart(QosClock.getInstance().currentTime());
        try {
            // add throws IllegalStateException once 1024 packets are queued, which turns into
            // false here.
            return sendQueue.add(packet);
        } catch (IllegalStateException | ClassCastException | NullPointerException | IllegalArgumentException e) {
            // ignore exception
            return false;
        }

    }

    /**
     * Starts the thread that connects the channel and waits until the selector has reported the
     * key as both readable and writable.
     */
    private void startListener() {
        FileLogger.debug(LOG_TAG, " register listener...");
        if (selector == null || channel == null) {
            return;
        }

        listenThread =
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // If connect fails, the thread ends without signalling, so the reader and
                        // writer stay in wait until stopWorkers interrupts them.
                        if (connectChannel() == null) {
                            return;
                        }
                        listen:
                        while (!stopped) {
                            try {
                                // select blocks until the key is ready; a zero result just selects
                                // again.
                                int num = selector.select();
                                if (num <= 0) {
                                    continue;
                                }
                                for (Iterator<SelectionKey> it = selector.selectedKeys().iterator(); it.hasNext(); ) {
                                    SelectionKey key = it.next();
                                    if (key.isReadable()) {
                                        // The key is published before notifyAll so the woken
                                        // reader sees it when it rechecks readKey.
                                        readKey = key;
                                        synchronized (readLock) {
                                            FileLogger.debug(LOG_TAG, "read notify");
                                            readLock.notifyAll();
                                        }
                                    }

                                    if (key.isWritable()) {
                                        writeKey = key;
                                        synchronized (writeLock) {
                                            FileLogger.debug(LOG_TAG, "write notify");
                                            writeLock.notifyAll();
                                        }
                                    }

                                    // 读写key均已获得, 结束监听
                                    if (readKey != null && writeKey != null) {
                                        // Once both keys are cached the listener exits; from then
                                        // on the reader and writer use the cached key and no
                                        // thread calls select again.
                                        break listen;
                                    }
                                }
                            } catch (IOException e) {
                                // Selector errors clear both cached keys so the loop looks for
                                // them again on the next round while stopped is false.
                                FileLogger.debug(LOG_TAG, "selection  exceptin " + e.toString());
                                readKey = null;
                                writeKey = null;
                            } catch (CancelledKeyException e) {
                                FileLogger.debug(LOG_TAG, "selection  exceptin " + e.toString());
                                readKey = null;
                                writeKey = null;
                            } catch (ClosedSelectorException e) {
                                FileLogger.debug(LOG_TAG, "selection  exceptin " + e.toString());
                                readKey = null;
                                writeKey = null;
                            }
                        }
                        FileLogger.debug(LOG_TAG, "listenning thread exit");
                    }
                });

        // Anything thrown by the thread is only logged, and the thread ends.
        listenThread.setUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {
                        FileLogger.error(LOG_TAG, e.toString());
                    }
                });

        listenThread.start();
    }

    /**
     * Starts the writer only when none is running and the channel is usable.
     */
    private void startWriter() {
        if ((writeThread == null || !writeThread.isAlive()) && selector != null && channel != null) {
            writeThread =
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    writeLoop();
                                }
                            });

            writeThread.setUncaughtExceptionHandler(
                    new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread thread, Throwable e) {
                            FileLogger.error(LOG_TAG, e.toString());
                        }
                    });

            writeThread.start();
        }
    }

    /**
     * Holds writeLock for the whole loop and releases it only inside wait, so the listener's
     * notify can reach the writer only while it is waiting.
     */
    private void writeLoop() {
        synchronized (writeLock) {
            while (!stopped) {
                try {
                    // Waits only while no writable key is cached; once the listener has set it,
                    // each round goes straight to the queue.
                    if (writeKey == null || !writeKey.isWritable()) {
                        try {
                            // An interrupt, such as one from stopWorkers, returns to the loop
                            // check so a set stopped flag ends the writer.
                            writeLock.wait();
                        } catch (InterruptedException e) {
                            FileLogger.debug(LOG_TAG, "read exception " + e.toString());
                            continue;
                        }
                    }
                } catch (CancelledKeyException e) {
                    FileLogger.debug(LOG_TAG, "" + e.toString());
                    // A cancelled key means the registration is gone, so the writer stops for
                    // good.
                    stopped = true;
                    continue;
                }
                try {
                    // Blocks until a packet is queued; an interrupt here is caught below and the
                    // loop checks stopped again.
                    UdpPacket pkt = sendQueue.take();
                    try {
                        if (writeKey != null) {
                            DatagramChannel sc = (DatagramChannel) writeKey.channel();
                            // The exact send time is taken right before the write, apart from the
                            // queueing time set by enqueue or the tick.
                            pkt.setSendExact(QosClock.getInstance().currentTime());
                            // Each packet goes out as one datagram built from toBytes on the
                            // connected channel.
                            sc.write(ByteBuffer.wrap(pkt.toBytes()));
                        }
                    } catch (IOException e) {
                        // A failed write disconnects and reconnects under channelLock, so the
                        // reader never reads mid-reconnect, and then fails the packet with a null
                        // response.
                        synchronized (channelLock) {
                            try {
                                channel.disconnect();
                                this.connectChannel();
                            } catch (IOException e1) {
                                // ignore disconnect() exception
                            }
                        }
                        FileLogger.debug(LOG_TAG, " write udp exception  " + e.toString());
                        pkt.setFailure(true);
                        pkt.parseResponse((ByteBuffer) null);
                        FileLogger.debug(LOG_TAG, " write udp exception  " + pkt.getSendId());
                    }
                } catch (InterruptedException | NotYetConnectedException e1) {
                    // ignore exception
                }
            }
            FileLogger.debug(LOG_TAG, "write thread exit");
        }
    }

    /**
     * Starts the reader only when none is running and the channel is usable.
     */
    private void startReader() {
        if ((readThread == null || !readThread.isAlive()) && selector != null && channel != null) {
            readThread =
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    readLoop();
                                    FileLogger.debug(LOG_TAG, "read thread exit");
                                }
                            });

            readThread.setUncaughtExceptionHandler(
                    new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread thread, Throwable e) {
                            FileLogger.error(LOG_TAG, e.toString());
                        }
                    });

            readThread.start();
        }
    }

    /**
     * Loops until stopped, waiting on readLock until the listener has published a readable key,
     * then reads at most one datagram per round; since the channel is non-blocking, a round with
     * no datagram reads 0 bytes and the loop tries again.
     */
    private void readLoop() {
        for (; ; ) {
            if (stopped) {
                break;
            }

            try {
                synchronized (readLock) {
                    // Waits only while no readable key is cached; after that the loop keeps
                    // polling the channel.
                    if (readKey == null || !readKey.isReadable()) {
                        readLock.wait();
                    }
                }
            } catch (CancelledKeyException e) {
                FileLogger.debug(LOG_TAG, "" + e.toString());
                // A cancelled key stops the reader; the continue reaches the stopped check and
                // exits.
                stopped = true;
                continue;
            } catch (InterruptedException e) {
                FileLogger.debug(LOG_TAG, "read exception " + e.toString());
                continue;
            }

            try {
                // These checks go back to the top, where the reader waits again if the key is
                // missing or not readable.
                if (readKey == null) {
                    continue;
                }
                if (!readKey.isValid()) {
                    continue;
                }
                if (!readKey.isReadable()) {
                    continue;
                }
            } catch (CancelledKeyException e) {
                FileLogger.debug(LOG_TAG, "key canceld " + e.toString());
                stopped = true;
                continue;
            }

            DatagramChannel sc = (DatagramChannel) readKey.channel();
            // Reads only once the listener has connected the channel.
            if (sc.isConnected()) {
                // Replies are read into 64 bytes; a DatagramChannel read silently drops whatever
                // part of a datagram does not fit.
                ByteBuffer bu = ByteBuffer.allocate(64);
                try {
                    int rc;
                    long end;
                    // The receive time is taken inside channelLock right after the read, so a
                    // reconnect in the writer cannot slip in between.
                    synchronized (channelLock) {
                        rc = sc.read(bu);
                        end = QosClock.getInstance().currentTime();
                    }

                    if (rc > 0) {
                        bu.flip();
                        // The first four bytes, read big-endian, are the send id the packet was
                        // stored under.
                        int id = bu.getInt();
                        UdpPacket pkt;
                        synchronized (pendingPackets) {
                            pkt = pendingPackets.get(id);
                            if (pkt != null) {
                                pendingPackets.remove(id);
                            }
                        }

                        // Rewinding to position 0 hands parseResponse the whole reply, id
                        // included.
                        bu.rewind();
                        if (pkt != null) {
                            pkt.setEnd(end);
                            pkt.parseResponse(bu);
                        } else {
                            // A reply with an unknown id, such as one arriving after a tick
                            // already failed and removed its packet, is only logged.
                            FileLogger.debug(LOG_TAG, "send id " + id + " not found");
                        }
                    }
                } catch (ClosedByInterruptException e) {
                    FileLogger.debug(LOG_TAG, e.toString());
                } catch (AsynchronousCloseException e) {
                    FileLogger.debug(LOG_TAG, e.toString());
                } catch (ClosedChannelException e) {
                    FileLogger.debug(LOG_TAG, e.toString());
                } catch (SecurityException e) {
                    FileLogger.debug(LOG_TAG, e.toString());
                } catch (IOException e) {
                    FileLogger.debug(LOG_TAG, "read exception " + e.toString());
                } catch (CancelledKeyException e) {
                    // A cancelled key stops the reader; the other errors are only logged and the
                    // loop continues.
                    stopped = true;
                    FileLogger.debug(LOG_TAG, "read exception " + e.toString());
                }
            }
        }
    }

    /**
     * Connects the shared channel to the server once; an already connected channel is returned as
     * is, and a failed connect is logged and gives null.
     */
    private DatagramChannel connectChannel() {
        DatagramChannel c = null;

        if (!channel.isConnected()) {
            InetSocketAddress remote = new InetSocketAddress(ServerAddress.host(host), ServerAddress.port(host, port));
            try {
                c = channel.connect(remote);
            } catch (ClosedByInterruptException e) {
                FileLogger.debug(LOG_TAG, e.toString());
            } catch (AsynchronousCloseException e) {
                FileLogger.debug(LOG_TAG, e.toString());
            } catch (ClosedChannelException e) {
                FileLogger.debug(LOG_TAG, e.toString());
            } catch (SecurityException e) {
                FileLogger.debug(LOG_TAG, e.toString());
            } catch (IOException e) {
                FileLogger.debug(LOG_TAG, e.toString());
            }
        } else {
            c = channel;
        }

        return c;
    }

    public PacketListener getListener() {
        return listener;
    }

    public void setListener(PacketListener listener) {
        this.listener = listener;
    }

    public boolean isWifi() {
        return wifi;
    }

    /**
     * Affects only packets created by the handler tick; packets passed to enqueue keep whatever
     * flag they already have.
     */
    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }


}
