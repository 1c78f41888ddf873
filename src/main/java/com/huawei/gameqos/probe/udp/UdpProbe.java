/*
 * Measures a UDP server by sending numbered probe packets and matching replies to them by id.
 * start opens a non-blocking DatagramChannel on a Selector and runs three threads. A HandlerThread
 * builds a packet each second, records it in pendingProbes and queues it on sendQueue. A listener
 * thread connects the channel and hands over the readable and writable keys by notifying readLock
 * and writeLock, and a read thread waits on readLock and passes each reply to the pending packet
 * with its id. A packet still pending at the next tick is marked failed, and stop ends all this by
 * setting stopped, which both loops check.
 */
package com.huawei.gameqos.probe.udp;

import com.huawei.common.reflect.ServerAddress;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.huawei.gameqos.dependency.QosClock;
import com.huawei.gameqos.udp.UdpPacket;
import com.huawei.log.FileLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.IllegalBlockingModeException;
import java.nio.channels.IllegalSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 探测Game server质量的UDP探测器.
 *
 */
public class UdpProbe implements Handler.Callback {

    /**
     * The only message code handleMessage acts on; each time it is handled it posts itself again
     * one second later.
     */
    public static final int MSG_SEND_PROBE = 0x0201;
    private static final String TAG = "udp";
    private final String host;
    private final int port;
    /**
     * Copied into every packet that handleMessage creates.
     */
    private boolean accFlag;

    /**
     * Held for the whole of start and stop, so the two never interleave.
     */
    private Object stateLock = new Object();
    /**
     * 同步写操作.
     */
    private Object writeLock = new Object();
    /**
     * 同步读操作.
     */
    private Object readLock = new Object();
    /**
     * 同步读Channel.
     */
    private Object readChannelLock = new Object();
    /**
     * Set by stop and by the read thread on a cancelled key; it ends the listener and read loops
     * and makes the next start reset the keys.
     */
    private boolean stopped = false;
    private DatagramChannel channel;
    /**
     * 记录发送前的遗留还未响应的packet request.
     */
    private SparseArray<UdpPacket> pendingProbes = new SparseArray<UdpPacket>();
    /**
     * Holds at most 1024 packets; add on a full queue throws IllegalStateException, which
     * handleMessage logs and enqueue turns into false.
     */
    private BlockingQueue<UdpPacket> sendQueue = new ArrayBlockingQueue<>(1024);
    private PacketListener listener;
    /**
     * The last id handed out, incremented before each new packet so ids start at 1; it is also the
     * key under which the previous packet is checked for timeout.
     */
    private int seqId;
    private Selector selector;
    /**
     * Both keys are published by the listener thread when the selector reports the channel
     * writable or readable, and cleared on selection errors and when start follows a stop.
     */
    private SelectionKey writeKey;
    private SelectionKey readKey;
    private HandlerThread handlerThread;
    private Handler handler;

    private Thread readThread;
    private Thread listenThread;

    public UdpProbe(String host, int port) {
        this.host = host;
        this.port = port;
        openChannel();
    }

    private void openChannel() {
        // Without a host nothing is opened and channel and selector stay null, so start launches
        // no threads and enqueue returns false.
        if (host == null || host.isEmpty()) {
            return;
        }

        // 检测产生的selector和channel是否OK
        if (selector != null && channel != null && selector.isOpen() && channel.isOpen()) {
            return;
        }
        try {
            selector = Selector.open();
        } catch (IOException e) {
            closeQuietly(null, selector);
        }
        // If Selector.open failed on the first call, selector is still null and no channel is
        // opened.
        if (selector == null) {
            return;
        }
        try {
            channel = DatagramChannel.open();
            // A channel must be non-blocking to be registered with a selector, and its reads then
            // return 0 instead of waiting.
            channel.configureBlocking(false);
            // Android has setOption on a DatagramChannel only from API level 24, so older devices
            // keep the default socket options; any failure here is logged and the channel is still
            // used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    channel.setOption(StandardSocketOptions.SO_REUSEADDR, true);
                    channel.setOption(StandardSocketOptions.SO_RCVBUF, 64);
                    channel.setOption(StandardSocketOptions.SO_SNDBUF, 64);
                    channel.setOption(StandardSocketOptions.SO_KEEPALIVE, true);
                } catch (UnsupportedOperationException e2) {
                    FileLogger.error(TAG, e2.toString());
                } catch (RuntimeException e3) {
                    FileLogger.error(TAG, e3.toString());
                }
            }
            // Registering interest in both reading and writing lets the listener thread see both
            // kinds of readiness.
            channel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
        } catch (ClosedSelectorException
                | IllegalBlockingModeException
                | IllegalSelectorException
                | CancelledKeyException
                | IOException e) {
            // On any failure both objects are closed and nulled, so start does not launch threads
            // on a half-built channel.
            closeQuietly(channel, selector);
            channel = null;
            selector = null;
        }
    }

    /**
     * Closes the selector before the channel; a close that fails is only logged.
     */
    private void closeQuietly(DatagramChannel channel, Selector selector) {
        if (selector != null) {
            try {
                selector.close();
            } catch (IOException e) {
                FileLogger.debug(TAG, e.toString());
            }
        }
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                FileLogger.debug(TAG, e.toString());
            }
        }

    }


    /**
     * Keeps a thread that is still alive; otherwise it starts a new one and builds the Handler on
     * its Looper with this object as callback, so handleMessage runs on that thread.
     */
    private void startHandlerThread() {
        if (handlerThread != null && handlerThread.isAlive()) {
            return;
        }
        handlerThread = new HandlerThread("udp-packet");
        handlerThread.start();
        while (handlerThread.getLooper() == null) ;
        handler = new Handler(handlerThread.getLooper(), this);
    }


    /**
     * With now false no MSG_SEND_PROBE is posted here, so the once-a-second cycle does not begin
     * from this call.
     */
    public void start(boolean now) {
        /**
         * 开始探测一个host的port, 各种异常的错误处理.
         */
        synchronized (stateLock) {
            if (stopped) {
                // After a stop or a cancelled key the old keys are no longer usable, so they are
                // cleared for the new listener thread to replace.
                stopped = false;
                readKey = writeKey = null;
            }
            // Reopens channel and selector only if either one is missing or closed, as both are
            // after stop.
            openChannel();
            if (selector != null && channel != null) {
                startHandlerThread();
                startListenerThread();
                startReadThread();
            }
            // The listener is told of the start even when no channel could be opened.
            if (listener != null) {
                listener.onStart();
            }
            if (now && handler != null) {
                handler.obtainMessage(MSG_SEND_PROBE).sendToTarget();
            }
        }
    }

    /**
     * Quits the handler first so no new probe is created, then sets stopped and interrupts both
     * threads; closing the selector also wakes a listener blocked in select.
     */
    public void stop() {
        synchronized (stateLock) {
            if (handlerThread != null && handlerThread.isAlive()) {
                // Drops the pending MSG_SEND_PROBE that would otherwise keep rescheduling itself.
                handler.removeCallbacksAndMessages(null);
                handlerThread.getLooper().quit();
                handlerThread = null;
                handler = null;
            }
            stopped = true;
            if (readThread != null && readThread.isAlive()) {
                // The interrupt wakes a read thread parked in readLock.wait, which then sees
                // stopped and exits.
                readThread.interrupt();
                readThread = null;
            }
            if (listenThread != null && listenThread.isAlive()) {
                listenThread.interrupt();
                listenThread = null;
            }
            closeQuietly(channel, selector);
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    /**
     * 发送心跳包和判断心跳是否超时.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_PROBE:
                {
                    synchronized (pendingProbes) {
                        // A packet still pending when the next tick fires has had one second to be
                        // answered and is counted lost: packet 5 sent at 0 ms and unanswered at
                        // 1000 ms is failed and removed before packet 6 is made.
                        UdpPacket lastPacket = pendingProbes.get(seqId);
                        // 上次发送的请求仍未收到响应, 认为其已丢失
                        if (lastPacket != null) {
                            lastPacket.setFailure(true);
                            lastPacket.parseResponse((ByteBuffer) null);
                            pendingProbes.remove(seqId);
                        }
                    }
                    ++seqId;
                    UdpPacket packet = new UdpPacket(seqId);
                    packet.setAccFlag(accFlag);
                    packet.setSendStart(QosClock.getInstance().now());
                    try {
                        synchronized (pendingProbes) {
                            // Registered before it is queued, so the packet can already be found
                            // by id when its reply is read.
                            pendingProbes.put(seqId, packet);
                        }
                        // If the queue is full the exception is logged and the packet stays
                        // pending, to be failed at the next tick.
                        sendQueue.add(packet);
                    } catch (IllegalStateException e) {
                        FileLogger.debug(TAG, e.toString());
                    } catch (ClassCastException e) {
                        FileLogger.debug(TAG, e.toString());
                    } catch (NullPointerException e) {
                        FileLogger.debug(TAG, e.toString());
                    } catch (IllegalArgumentException e) {
                        FileLogger.debug(TAG, e.toString());
                    }
                    // Rescheduled whatever happened above; the chain ends only when stop removes
                    // the handler's messages.
                    Message newMsg = handler.obtainMessage(MSG_SEND_PROBE);
                    handler.sendMessageDelayed(newMsg, TimeUnit.SECONDS.toMillis(1));
                }
                break;
            default:
                break;
        }
        return false;
    }

    // 返回是否enqueue成功.
    public boolean enqueue(UdpPacket packet) {
        // Returns false without queueing when no channel exists or the queue rejects the packet;
        // the send time is stamped before the attempt.
        boolean enqueueSuc = false;
        if (selector == null || channel == null) {
            return false;
        }
        packet.setSendStart(QosClock.getInstance().now());
        try {
            enqueueSuc = sendQueue.add(packet);
        } catch (IllegalStateException | ClassCastException
                | NullPointerException | IllegalArgumentException e) {
            return false;
        }
        return enqueueSuc;
    }

    private void startListenerThread() {
        FileLogger.debug(TAG, " register listener...");
        if (selector == null || channel == null) {
            return;
        }
        // Runs until stopped, or until both keys have been seen once.
        listenThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 链接远程主机
                if (connect() == null) {
                    return;
                }
                mainloop:
                while (!stopped) {
                    try {
                        int num = selector.select();
                        if (num <= 0) {
                            continue;
                        }
                        Set<SelectionKey> keySet = selector.selectedKeys();
                        for (Iterator<SelectionKey> it = keySet.iterator(); it.hasNext(); ) {
                            SelectionKey key = it.next();
                            if (key.isReadable()) {
                                // Publishing the key and notifying readLock wakes the read thread
                                // waiting in readLoop.
                                readKey = key;
                                synchronized (readLock) {
                                    FileLogger.debug(TAG, "read notify");
                                    readLock.notifyAll();
                                }
                            }
                            if (key.isWritable()) {
                                writeKey = key;
                                synchronized (writeLock) {
                                    FileLogger.debug(TAG, "write notify");
                                    writeLock.notifyAll();
                                }
                            }
                            // Once both keys are known the listener exits and the selector is no
                            // longer polled, so readKey keeps the ready set from this last
                            // selection, and readLoop goes by that.
                            if (readKey != null && writeKey != null) {
                                break mainloop;
                            }
                        }
                    } catch (IOException |
                            CancelledKeyException |
                            ClosedSelectorException e) {
                        FileLogger.debug(TAG, "selection  exceptin " + e.toString());
                        // On a selection error both keys are cleared and selection is retried
                        // while not stopped.
                        readKey = writeKey = null;
                    }
                }
                FileLogger.debug(TAG, "listenning thread exit");
            }
        });
        // 开始监听
        listenThread.start();
    }

    private void startReadThread() {
        // Only one read thread runs at a time, and none runs without a channel.
        if ((readThread != null && readThread.isAlive())
                || selector == null || channel == null) {
            return;
        }
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
                FileLogger.debug(TAG, "read thread exit");
            }
        });
        readThread.start();
    }


    private void readLoop() {
        while (!stopped) {
            try {
                synchronized (readLock) {
                    // Waits only while no readable key is known; after the listener publishes one,
                    // the loop reads without waiting again.
                    if (readKey == null || !readKey.isReadable()) {
                        readLock.wait();
                    }
                }
            } catch (CancelledKeyException e) {
                FileLogger.debug(TAG, "" + e.toString());
                stopped = true;
                continue;
            } catch (InterruptedException e) {
                FileLogger.debug(TAG, "read exception " + e.toString());
                continue;
            }
            try {
                // Checked again after waking, since the key may have been cleared or cancelled, or
                // may not be readable.
                if (readKey == null || !readKey.isValid()
                        || !readKey.isReadable()) {
                    continue;
                }
            } catch (CancelledKeyException e) {
                FileLogger.debug(TAG, "key canceld " + e.toString());
                stopped = true;
                continue;

            }
            DatagramChannel readChannel = (DatagramChannel) readKey.channel();
            // Reading needs the connection made by connect on the listener thread.
            if (!readChannel.isConnected()) {
                continue;
            }
            // A datagram longer than 64 bytes is cut to fit, and the channel discards the rest.
            ByteBuffer ackBuf = ByteBuffer.allocate(64);
            try {
                long receivedTime;
                int bytes;
                // The receive time is taken right after the read and under the same lock, so it
                // marks when this datagram was taken in.
                synchronized (readChannelLock) {
                    bytes = readChannel.read(ackBuf);
                    receivedTime = QosClock.getInstance().now();
                }
                // A non-blocking read returns 0 when nothing has arrived, and fewer than 4 bytes
                // cannot hold the leading id, so such input is dropped.
                if (bytes >= 4) {
                    // 转换成可读的buffer
                    ((Buffer) ackBuf).flip();
                    int ackId = ackBuf.getInt();
                    UdpPacket packet;
                    // Looking up and removing under the same lock as the timeout path means a
                    // packet is either answered or failed, never both.
                    synchronized (pendingProbes) {
                        packet = pendingProbes.get(ackId);
                        if (packet != null) {
                            pendingProbes.remove(ackId);
                        }
                    }
                    ((Buffer) ackBuf).rewind();
                    if (packet != null) {
                        // The end time is set before parsing, so the packet holds both timestamps
                        // when it judges the reply.
                        packet.setEnd(receivedTime);
                        packet.parseResponse(ackBuf);
                    } else {
                        FileLogger.debug(TAG, "send id " + ackId + " not found");
                    }
                }
            } catch (ClosedByInterruptException e) {
                FileLogger.debug(TAG, e.toString());
            } catch (AsynchronousCloseException e) {
                FileLogger.debug(TAG, e.toString());
            } catch (ClosedChannelException e2) {
                FileLogger.debug(TAG, e2.toString());
            } catch (SecurityException e3) {
                FileLogger.debug(TAG, e3.toString());
            } catch (IOException e) {
                FileLogger.debug(TAG, "read exception " + e.toString());
            } catch (CancelledKeyException e) {
                stopped = true;
                FileLogger.debug(TAG, "read exception " + e.toString());
            }
        }
    }

    /**
     * Connects the channel to the address built from ServerAddress, so it exchanges datagrams only
     * with that peer; an already-connected channel is returned as it is, and null means connecting
     * failed.
     */
    private DatagramChannel connect() {
        DatagramChannel connected = null;
        if (!channel.isConnected()) {
            InetSocketAddress sockaddr = new InetSocketAddress(ServerAddress.host(host), ServerAddress.port(host, port));
            try {
                connected = channel.connect(sockaddr);
            } catch (ClosedByInterruptException e) {
                FileLogger.debug(TAG, e.toString());
            } catch (AsynchronousCloseException e) {
                FileLogger.debug(TAG, e.toString());
            } catch (ClosedChannelException e2) {
                FileLogger.debug(TAG, e2.toString());
            } catch (SecurityException e) {
                FileLogger.debug(TAG, e.toString());
            } catch (IOException e) {
                FileLogger.debug(TAG, e.toString());
            }
        } else {
            connected = channel;
        }
        return connected;
    }

    public PacketListener getListener() {
        return listener;
    }

    public void setListener(PacketListener listener) {
        this.listener = listener;
    }

    public boolean isAccFlag() {
        return accFlag;
    }

    public void setAccFlag(boolean flag) {
        this.accFlag = flag;
    }
}
