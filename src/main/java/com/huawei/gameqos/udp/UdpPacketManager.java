/*
 * Singleton that drives periodic UDP probing of two servers, acc and no-acc, and runs every
 * control step on one HandlerThread. start waits until the state is STOPPED and posts 769. In
 * blocking mode the handler then starts two receive threads and a self-rescheduling 768 send tick;
 * in NIO mode it starts two UdpProbe channels instead. Each tick sends one packet per server on a
 * fresh socket and queues it. Each receive thread takes packets from its queue, waits up to the
 * socket timeout for a reply, and resolves each packet as success or failure. stop posts 770 and
 * waits on stateLock until the handler has notified observers, closed down and set STOPPED.
 */
package com.huawei.gameqos.udp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.common.TaskState;
import com.huawei.gameqos.GameQosConstants;
import com.huawei.gameqos.api.SubscriptionMode;
import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.dependency.QosClock;
import com.huawei.gameqos.dependency.QosSession;
import com.huawei.gameqos.probe.udp.UdpProbe;
import com.huawei.gameqos.stats.NetworkSimulator;
import com.huawei.log.FileLogger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.IllegalBlockingModeException;
import java.util.Observable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UdpPacketManager extends Observable implements GameQosConstants {
    private static UdpPacketManager instance;

    /**
     * Set by start before 769 is posted, then read by the handler, the send tick and the receive
     * threads.
     */
    private GameQosContext config;

    private Handler handler;

    private HandlerThread handlerThread;

    /**
     * Loop flag shared by both receive threads and the send tick; stop and interrupts set it, and
     * message 769 clears it.
     */
    private boolean stopRequested;

    private Thread accReceiveThread;
    private Thread noAccReceiveThread;

    /**
     * Used only when config selects NIO; created on start and stopped on 770.
     */
    private UdpProbe accChannel;
    private UdpProbe noAccChannel;

    /**
     * Weak defaults for packets whose own session reference is empty; cleared on every stop.
     */
    private WeakReference<QosSession> accReportRef;
    private WeakReference<QosSession> noAccReportRef;
    /**
     * Computed only while zero or less, so it measures wall time from the config start time to the
     * first successful send.
     */
    private long firstSendDuration;

    /**
     * Next probe id; both packets of one tick share it, and after n ticks it holds n.
     */
    protected AtomicInteger sendIdCounter = new AtomicInteger(0);
    /**
     * Unbounded FIFO queues of sent packets that are waiting for a reply, one queue per server.
     */
    private LinkedBlockingQueue<UdpPacket> accQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<UdpPacket> noAccQueue = new LinkedBlockingQueue<>();

    /**
     * Moves STOPPED to STARTED in start, to STOPPING in stop, and back to STOPPED in the 770
     * handler; start and stop wait on stateLock for STOPPED.
     */
    private TaskState state = TaskState.STOPPED;
    private Object stateLock = new Object();

    /**
     * The handler thread exists from first use, so start and stop can post messages to it.
     */
    private UdpPacketManager() {
        initHandler();
    }

    public static UdpPacketManager getInstance() {
        synchronized (UdpPacketManager.class) {
            if (instance == null) {
                instance = new UdpPacketManager();
            }
        }
        return instance;
    }

    /**
     * Waits for any running session to finish stopping, so a second start blocks until a stop
     * completes; an interrupt returns false without changing state.
     */
    public boolean start(GameQosContext config) {
        synchronized (stateLock) {
            try {
                FileLogger.debug("game-qos", "udp sync waiting to stop...");
                while (state != TaskState.STOPPED) {
                    stateLock.wait();
                }
                FileLogger.debug("game-qos", "udp sync wakeup from stopped");
            } catch (InterruptedException e) {
                return false;
            }
            state = TaskState.STARTED;
        }
        FileLogger.debug("game-qos", "udp sync started");

        if (handler != null) {
            this.config = config;
            // Replaces the counter instead of resetting it, so the object given to observers by
            // the last stop keeps its final count while ids restart at 0.
            sendIdCounter = new AtomicInteger(0);
            handler.obtainMessage(769).sendToTarget();
            return true;
        } else {
            return false;
        }
    }

    private void startReceiveThreads() {
        accReceiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runAccReceiving();
            }
        });
        noAccReceiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runNoAccReceiving();
            }
        });
        accReceiveThread.start();
        noAccReceiveThread.start();
    }

    private synchronized void closeSockets() {
        if (config != null) {
            try {
                DatagramSocket socket = createSocket(config.getGameSpeedServerIp());
                if (socket != null) {
                    socket.close();
                }
            } catch (SocketException e) {
                FileLogger.error("game-qos", e.toString());
            }
            try {
                DatagramSocket socket = createSocket(config.getGameNoSpeedServerIp());
                if (socket != null) {
                    socket.close();
                }
            } catch (SocketException e) {
                FileLogger.error("game-qos", e.toString());
            }
        }


        // Interrupting wakes a thread blocked in take(). A thread blocked in receive() returns at
        // the socket timeout, then finds itself interrupted and leaves its loop.
        if (accReceiveThread != null && accReceiveThread.isAlive()) {
            accReceiveThread.interrupt();
            accReceiveThread = null;
        }
        if (noAccReceiveThread != null && noAccReceiveThread.isAlive()) {
            noAccReceiveThread.interrupt();
            noAccReceiveThread = null;
        }
    }

    /**
     * Each taken packet gets one receive attempt. The markFailed that follows does nothing after a
     * success or an earlier failure, so a mismatched reply or a timeout is reported as a failure
     * here.
     */
    private void runAccReceiving() {
        if (config != null) {
            UdpPacket udpPacket;
            FileLogger.debug("game-qos", "runRecevingUdpAcc acc started ");
            FileLogger.debug("game-qos", "runRecevingUdpAcc acc  " + stopRequested + " current thread is interrupted " + Thread.currentThread().isInterrupted());

            while (!stopRequested && !Thread.currentThread().isInterrupted()) {
                try {
                    udpPacket = accQueue.take();
                    receiveAccResponse(udpPacket);
                    markFailed(udpPacket);
                } catch (InterruptedException e) {
                    // The flag is shared, so an interrupt here also ends the no-acc loop on its
                    // next check.
                    stopRequested = true;
                    FileLogger.debug("game-qos", e.toString());
                }
            }
            FileLogger.debug("game-qos", "runRecevingUdpAcc acc stopped ");
        }
    }

    /**
     * Same loop for the no-acc queue, with the same shared stop flag.
     */
    private void runNoAccReceiving() {
        if (config != null) {
            UdpPacket udpPacket;
            FileLogger.debug("game-qos", "runRecevingUdpNoAcc acc started ");
            FileLogger.debug("game-qos", "runRecevingUdpNoAcc acc  " + stopRequested + " current thread is interrupted " + Thread.currentThread().isInterrupted());

            while (!stopRequested && !Thread.currentThread().isInterrupted()) {
                try {
                    udpPacket = noAccQueue.take();
                    receiveNoAccResponse(udpPacket);
                    markFailed(udpPacket);
                } catch (InterruptedException e) {
                    stopRequested = true;
                    FileLogger.debug("game-qos", e.toString());
                }
            }
            FileLogger.debug("game-qos", "runRecevingUdpNoAcc stopped ");
        }
    }

    /**
     * Waits for one datagram on the packet's own socket, bounded by the timeout set in
     * createSocket. The 32-byte buffer matches the request size, and the payload wraps only the
     * bytes actually received.
     */
    private void receiveAccResponse(UdpPacket udpPacket) {
        if (udpPacket != null) {
            DatagramSocket socket = udpPacket.getSocket();
            if (socket != null) {
                byte[] buffer = new byte[32];
                DatagramPacket response = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(response);
                    ByteBuffer payload = ByteBuffer.wrap(response.getData(), 0, response.getLength());
                    // Refreshes the simulator before it is asked whether it is enabled and
                    // expired.
                    NetworkSimulator.getInstance().update();
                    // simulated network: a fixed 100 ms delay or a lost packet
                    if (NetworkSimulator.getInstance().isEnabled() && !NetworkSimulator.getInstance().isExpired()) {
                        if (NetworkSimulator.getInstance().shouldDeliver()) {
                            // The reported time is fixed: sendExact 5000 gives end 5100 and a
                            // duration of exactly 100, whatever the real arrival time.
                            udpPacket.setEnd(udpPacket.getSendExact() + 100);
                            udpPacket.parseResponse(payload);
                        } else {
                            // The real reply is discarded and the packet is reported as failed.
                            markFailed(udpPacket);
                        }
                    } else {
                        udpPacket.setEnd(QosClock.getInstance().now());
                        udpPacket.parseResponse(payload);
                    }
                } catch (SocketTimeoutException e) {
                    // Nothing is marked here; the caller's markFailed reports the timed-out
                    // packet.
                    FileLogger.error("game-qos", e.toString());
                } catch (PortUnreachableException e) {
                    FileLogger.error("game-qos", e.toString());
                } catch (ClosedByInterruptException e) {
                    FileLogger.error("game-qos", e.toString());
                    // An interrupted channel ends both receive loops through the shared flag.
                    stopRequested = true;
                } catch (IOException e) {
                    FileLogger.error("game-qos", e.toString());
                } catch (IllegalBlockingModeException e) {
                    FileLogger.error("game-qos", e.toString());
                }
            }
        }
    }

    /**
     * Same steps as receiveAccResponse for the no-acc socket, including the simulated delay and
     * loss.
     */
    private void receiveNoAccResponse(UdpPacket udpPacket) {
        if (udpPacket != null) {
            DatagramSocket socket = udpPacket.getSocket();
            if (socket != null) {
                byte[] buffer = new byte[32];
                DatagramPacket response = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(response);
                    ByteBuffer payload = ByteBuffer.wrap(response.getData(), 0, response.getLength());
                    NetworkSimulator.getInstance().update();
                    if (NetworkSimulator.getInstance().isEnabled() && !NetworkSimulator.getInstance().isExpired()) {
                        if (NetworkSimulator.getInstance().shouldDeliver()) {
                            udpPacket.setEnd(udpPacket.getSendExact() + 100);
                            udpPacket.parseResponse(payload);
                        } else {
                            markFailed(udpPacket);
                        }
                    } else {
                        udpPacket.setEnd(QosClock.getInstance().now());
                        udpPacket.parseResponse(payload);
                    }
                } catch (SocketTimeoutException e) {
                    FileLogger.error("game-qos", e.toString());
                } catch (PortUnreachableException e) {
                    FileLogger.error("game-qos", e.toString());
                } catch (ClosedByInterruptException e) {
                    FileLogger.error("game-qos", e.toString());
                    stopRequested = true;
                } catch (IOException e) {
                    FileLogger.error("game-qos", e.toString());
                } catch (IllegalBlockingModeException e) {
                    FileLogger.error("game-qos", e.toString());
                }
            }
        }
    }

    /**
     * Must not run on the handler thread: it waits for 770, which only that thread can process. A
     * call made while already stopping or stopped returns at once.
     */
    public boolean stop() {
        FileLogger.debug("game-qos", "stop");

        if (state == TaskState.STOPPED || state == TaskState.STOPPING) {
            return true;
        }

        state = TaskState.STOPPING;

        boolean stopped = true;
        // Set before 770 is handled, so the send tick already queued stops sending and
        // rescheduling.
        stopRequested = true;

        if (handler != null) {
            handler.obtainMessage(770).sendToTarget();

            // Wait for stop notification
            synchronized (stateLock) {
                while (state != TaskState.STOPPED) {
                    try {
                        stateLock.wait();
                    } catch (InterruptedException e) {
                        stopped = true;
                        break;
                    }
                }
            }
        } else {
            FileLogger.debug("game-qos", "packet handler is null");
            stopped = false;
        }

        return stopped;
    }

    /**
     * Handler messages run serially on one thread, which orders the start, send and stop steps.
     * The handler needs the thread's looper, so it waits until the thread has created it.
     */
    private void initHandler() {
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("package-manager");
            handlerThread.start();

            while (handlerThread.getLooper() == null) {
            }

            handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    dispatchMessage(msg);
                    // Returning false also lets Handler run its own handleMessage, which does
                    // nothing for a plain Handler.
                    return false;
                }
            });
        }
    }

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            // start
            case 769:
                FileLogger.debug("game-qos", "msg udp pm start");
                // Clears receive threads left from an earlier run before new ones start.
                closeSockets();
                // Must be cleared before the threads start, because the last stop left it true and
                // the loops would exit at once.
                stopRequested = false;

                if (!config.isUsingNio()) {
                    startReceiveThreads();
                }


                // NIO mode hands sending and receiving to the two UdpProbe channels, so no 768
                // tick is scheduled for it.
                if (config.isUsingNio()) {
                    int accPort = config.getGameSpeedServerIpPort();
                    int noAccPort = config.getGameNoSpeedServerIpPort();
                    String accHost = config.getGameSpeedServerIp();
                    String noAccHost = config.getGameNoSpeedServerIp();
                    accChannel = new UdpProbe(accHost, accPort);
                    accChannel.setAccFlag(true);

                    noAccChannel = new UdpProbe(noAccHost, noAccPort);
                    noAccChannel.setAccFlag(false);
                    accChannel.start(true);
                    noAccChannel.start(true);
                } else {
                    // Sends the first tick at once; later ticks reschedule themselves.
                    handler.sendMessage(handler.obtainMessage(768));
                }

                // Observable skips notifyObservers unless setChanged was called first.
                setChanged();
                notifyObservers(msg);
                break;
            // send the next packets
            case 768:
                handleSend(msg);
                break;
            // packet received
            case 772:
                // Only logs the packet.
                if (msg.obj != null) {
                    UdpPacket udpPacket = (UdpPacket) (msg.obj);
                    FileLogger.debug("game-qos", "udp received " + udpPacket.toString());
                }
                break;
            // stop
            case 770:
                FileLogger.debug("game-qos", "msg udp pm stop");

                if (config != null && config.isUsingNio()) {
                    if (accChannel != null) {
                        accChannel.stop();
                    }
                    if (noAccChannel != null) {
                        noAccChannel.stop();
                    }
                }

                // Drops pending ticks so nothing is sent after the stop.
                handler.removeMessages(768);

                stopRequested = true;
                accReportRef = null;
                noAccReportRef = null;
                // Observers get the counter, whose value is the number of ticks, e.g. 5 after ids
                // 0 to 4.
                msg.obj = sendIdCounter;
                setChanged();
                notifyObservers(msg);
                closeSockets();
                // State is set before notifyAll, so threads waiting in start or stop see STOPPED
                // when they wake.
                state = TaskState.STOPPED;

                // Notify all waiting to stop
                synchronized (stateLock) {
                    FileLogger.debug("game-qos", "udp sync  notify stopped");
                    stateLock.notifyAll();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the class lock, the same lock getInstance uses. Each tick takes an id, clears stale
     * packets, sends, and then reschedules itself while the session is running.
     */
    private void handleSend(Message msg) {
        synchronized (UdpPacketManager.class) {
            if (!stopRequested && state == TaskState.STARTED) {
                int sendId = sendIdCounter.getAndIncrement();
                if (sendId > 0) {
                    // Before id 3 is sent, a packet still at the head of either queue is failed
                    // and removed; the id passed in is used only for logging.
                    cancelStalePackets(sendId - 1);
                }
                UdpPacket accPacket = new UdpPacket(sendId);
                accPacket.setAccFlag(true);
                accPacket.setHostname(config.getGameSpeedServerIp());
                accPacket.setPort(config.getGameSpeedServerIpPort());
                accPacket.setReportRecord(getAccReportRecord());


                // VIP sends only the acc probe, so the no-acc queue stays empty; otherwise both
                // probes share sendId so their results pair up.
                if (config != null && SubscriptionMode.VIP == config.getSubscriptionMode()) {
                    sendPacket(accPacket, true);
                } else if (config != null) {

                    UdpPacket noAccPacket = new UdpPacket(sendId);
                    noAccPacket.setAccFlag(false);
                    noAccPacket.setHostname(config.getGameNoSpeedServerIp());
                    noAccPacket.setPort(config.getGameNoSpeedServerIpPort());
                    noAccPacket.setReportRecord(getNoAccReportRecord());
                    sendPacket(accPacket, true);
                    sendPacket(noAccPacket, false);
                }

                if (config != null) {
                    // Frequency is given in seconds, so 1 becomes 1000 ms; a copy is posted
                    // because the Looper recycles the message being dispatched.
                    int delay = (int) TimeUnit.SECONDS.toMillis(config.getUdpSendFrequency());
                    handler.sendMessageDelayed(Message.obtain(msg), delay);
                }
            }
        }
    }

    /**
     * Looks only at the head of each queue, so at most one packet per queue is dropped per tick.
     * It is reported as failed before removal, and a head already marked failed is left in place.
     */
    private void cancelStalePackets(int stalePacketId) {
        UdpPacket udpPacket = accQueue.peek();
        if (udpPacket != null && !udpPacket.isFailure()) {
            FileLogger.debug("game-qos", "cancel acc  " + stalePacketId);
            markFailed(udpPacket);
            accQueue.remove(udpPacket);
        }
        udpPacket = noAccQueue.peek();
        if (udpPacket != null && !udpPacket.isFailure()) {
            FileLogger.debug("game-qos", "cancel no acc  " + stalePacketId);
            markFailed(udpPacket);
            noAccQueue.remove(udpPacket);
        }
    }

    /**
     * Each call returns a new socket on an ephemeral port; the 920 ms timeout bounds every receive
     * to under one second.
     */
    private DatagramSocket createSocket(String host) throws SocketException {
        synchronized (this) {
            DatagramSocket socket = new DatagramSocket();
            socket.setSoTimeout(920);
            socket.setReuseAddress(false);
            return socket;
        }
    }


    /**
     * Returns null when no session has been set or the set session has been collected.
     */
    public QosSession getAccReportRecord() {
        return accReportRef == null ? null : accReportRef.get();
    }

    public void setAccReportRecord(QosSession report) {
        accReportRef = new WeakReference<>(report);
    }

    public QosSession getNoAccReportRecord() {
        return noAccReportRef == null ? null : noAccReportRef.get();
    }

    public void setNoAccReportRecord(QosSession report) {
        noAccReportRef = new WeakReference<>(report);
    }


    /**
     * A fresh socket per packet keeps replies of different probes apart. sendExact is read after
     * prepare so that address lookup does not count as delay; a packet with no request is neither
     * sent nor queued.
     */
    private UdpPacket sendPacket(UdpPacket udpPacket, boolean accFlag) {
        try {
            DatagramSocket socket = createSocket(udpPacket.getHostname());
            udpPacket.setSocket(socket);
            udpPacket.prepare(QosClock.getInstance().now());

            DatagramPacket request = udpPacket.getRequest();
            if (request != null) {
                udpPacket.setSendExact(QosClock.getInstance().now());
                socket.send(request);

                if (firstSendDuration <= 0) {
                    firstSendDuration = System.currentTimeMillis() - config.getGameQosStartTime();
                    FileLogger.debug("game-qos", "game starting for sending first udp package duraion = " + firstSendDuration);
                }

                if (accFlag) {
                    // put on an unbounded queue never blocks, so the InterruptedException case
                    // arises only when the thread is already interrupted.
                    accQueue.put(udpPacket);
                } else {
                    noAccQueue.put(udpPacket);
                }
            }
        } catch (SocketTimeoutException e) {
            FileLogger.error("game-qos", "udp send socket timeout " + accFlag);
            // Each failure path marks the packet failed; the packet never reached a queue, so this
            // is its only report.
            markFailed(udpPacket);
        } catch (PortUnreachableException e) {
            FileLogger.error("game-qos", "udp port unreachable exception " + accFlag);
            markFailed(udpPacket);
        } catch (IOException e) {
            markFailed(udpPacket);
            FileLogger.error("game-qos", "udp io exception " + e.toString());
        } catch (IllegalBlockingModeException e) {
            markFailed(udpPacket);
            FileLogger.error("game-qos", "udp  illegal blocking model exception " + accFlag);
        } catch (IllegalArgumentException e) {
            markFailed(udpPacket);
            FileLogger.error("game-qos", "udp  illegal argument exception " + accFlag);
        } catch (RuntimeException e) {
            markFailed(udpPacket);
            FileLogger.error("game-qos", "udp  runtime exception " + accFlag);
        } catch (InterruptedException e) {
            markFailed(udpPacket);
            FileLogger.error("game-qos", "udp  interrupted exception " + accFlag);
        }
        return udpPacket;
    }

    /**
     * Safe to call more than once: a packet already succeeded or failed is skipped. Otherwise it
     * is marked failed before the null-payload report, so each packet is reported at most once as
     * a failure.
     */
    private void markFailed(UdpPacket udpPacket) {
        if (udpPacket != null && !udpPacket.isSuccess() && !udpPacket.isFailure()) {
            FileLogger.debug("game-qos", udpPacket.isAccFlag() + " failure response = " + udpPacket.getSendId() + " success = " + udpPacket.isSuccess() + " duration = " + udpPacket.getDuration());
            udpPacket.setFailure(true);
            udpPacket.parseResponse((ByteBuffer) null);
        }
    }
}
