/*
 * Represents one UDP round-trip probe: the target host and port, the id and timestamp sent, the
 * values echoed back, and the socket used. prepare resolves and caches the server address and
 * builds a 32-byte datagram that carries sendId and sendStart. The sender sets sendExact just
 * before sending, setEnd turns the arrival time into a duration, and parseResponse accepts a reply
 * only when both echoed values match. An accepted reply, or a failure passed in as a null payload,
 * is then handed to a WeakAsyncTask on the default pool with the packet's own QosSession, or else
 * the manager's acc or no-acc session.
 */
package com.huawei.gameqos.udp;

import com.huawei.common.reflect.ServerAddress;

import com.huawei.common.reflect.ThreadPools;
import com.huawei.common.reflect.WeakAsyncTask;
import com.huawei.gameqos.GameQosConstants;
import com.huawei.gameqos.dependency.QosClock;
import com.huawei.gameqos.dependency.QosSession;
import com.huawei.log.FileLogger;

import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class UdpPacket implements GameQosConstants {
    /**
     * Raw host and port; prepare maps them through ServerAddress before resolving and sending.
     */
    private String hostname;
    private int port;

    /**
     * Lookups are cached for the process lifetime, keyed by host and port joined by a colon, e.g.
     * "host" and 9000 give "host:9000".
     */
    private static Map<String, InetAddress> addressCache = new HashMap<>();

    /**
     * Id written into the payload; receivedId holds the id read back from the reply.
     */
    protected int sendId;
    protected int receivedId;

    /**
     * sendStart is the clock value carried in the payload and expected back unchanged; sendExact
     * is the clock just before sending, the base for duration; receivedStart is the echoed value.
     */
    protected long sendStart;
    protected long sendExact;
    protected long receivedStart;
    private long end;

    /**
     * Equals end minus sendExact once setEnd has received a non-negative end.
     */
    private long duration;
    protected boolean success;

    /**
     * Held weakly so a pending packet does not keep its session alive; when it is cleared,
     * parseResponse falls back to the manager's session for this packet's flag.
     */
    private WeakReference<QosSession> reportRecordRef;

    private boolean accFlag;
    /**
     * Set by the manager's markFailed from the send, receive and handler threads, so it is
     * volatile to be read across them.
     */
    private volatile boolean failure;

    /**
     * Built by prepare; it stays null when the hostname is null or the address cannot be resolved,
     * and then the sender skips the send.
     */
    private DatagramPacket request;
    private DatagramSocket socket;

    private long queuedAt;
    private long dequeuedAt;

    /**
     * Constructor that sets the probe id; the two packets sent in one tick share the same id.
     */
    public UdpPacket(int sendId) {
        this.sendId = sendId;
    }

    public UdpPacket() {

    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }


    public long getSendStart() {
        return sendStart;
    }

    public void setSendStart(long sendStart) {
        this.sendStart = sendStart;
    }

    public int getSendId() {
        return sendId;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }


    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
        // A negative end leaves duration as it was; otherwise sendExact 1000 and end 1045 give a
        // duration of 45.
        if (end >= 0) {
            this.duration = end - sendExact;
        }
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    public int getReceivedId() {
        return receivedId;
    }

    public void setReceivedId(int receivedId) {
        this.receivedId = receivedId;
    }


    /**
     * Writes a 4-byte id and an 8-byte timestamp in big-endian order, and returns the whole
     * 32-byte backing array, so the datagram is 32 bytes with 20 trailing zeros.
     */
    public byte[] toBytes() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(32);
        byteBuffer.putInt(sendId);
        byteBuffer.putLong(sendStart);
        ((Buffer) byteBuffer).flip();
        return byteBuffer.array();
    }

    public void parseResponse(ByteBuffer payload) {
        // Once a packet has succeeded, any later call does nothing, so a duplicate reply is not
        // reported twice.
        if (!success) {
            success = false;
            // A null payload is the failure path, which skips matching and goes straight to
            // reporting with success still false.
            if (payload != null) {
                // Reads in the order toBytes wrote, so the payload needs at least 12 bytes from
                // its current position.
                receivedId = payload.getInt();
                receivedStart = payload.getLong();
                // A reply for another probe, e.g. sendId 7 with an echoed id of 6, is logged and
                // dropped unreported, leaving the packet neither succeeded nor failed.
                if (sendId == receivedId && sendStart == receivedStart) {
                    success = true;
                } else {
                    // Age of the echoed timestamp measured with the same clock, e.g. now 5300 and
                    // receivedStart 5000 give 300.
                    long ts = QosClock.getInstance().now() - receivedStart;
                    FileLogger.debug("game-qos", "send id != received id " + sendId + ":" + receivedId + " time: " + sendStart + ":" + receivedStart
                            + " received duration = " + ts);
                    return;
                }
            }

            QosSession uploadRecord = getReportRecord();
            if (uploadRecord == null) {
                if (accFlag) {
                    uploadRecord = UdpPacketManager.getInstance().getAccReportRecord();
                } else {
                    uploadRecord = UdpPacketManager.getInstance().getNoAccReportRecord();
                }
            }


            if (uploadRecord != null) {
                // The packet is passed as the task argument, and the session is held only weakly
                // by the task.
                ExecutorService threadPool = ThreadPools.getInstance().getDefaultPool();
                WeakAsyncTask<UdpPacket, Void, QosSession> task
                        = new WeakAsyncTask<UdpPacket, Void, QosSession>(new WeakReference<QosSession>((uploadRecord)));
                task.executeOnExecutor(threadPool, UdpPacket.this);
            } else {
                // Nothing is reported when neither the packet nor the manager holds a live
                // session.
                FileLogger.debug("game-qos", "business report = null accFlag = " + accFlag);
            }
        }
    }

    @Override
    public String toString() {
        return "PacketPayload{" +
                "hostname='" + hostname + '\'' +
                ", port=" + port +
                ", sendId=" + sendId +
                ", receivedId=" + receivedId +
                ", sendStart=" + sendStart +
                ", sendExact=" + sendExact +
                ", receivedStart=" + receivedStart +
                ", end=" + end +
                ", duration=" + duration +
                ", success=" + success +
                ", reportRecord=" + reportRecordRef +
                ", accFlag=" + accFlag +
                ", failure=" + failure +
                ", request=" + request +
                '}';
    }

    public QosSession getReportRecord() {
        return reportRecordRef != null ? reportRecordRef.get() : null;
    }

    /**
     * Every call wraps the session in a fresh weak reference; passing null makes getReportRecord
     * fall back to the manager.
     */
    public void setReportRecord(QosSession report) {
        reportRecordRef = new WeakReference<>(report);
    }

    public boolean isAccFlag() {
        return accFlag;
    }

    public void setAccFlag(boolean accFlag) {
        this.accFlag = accFlag;
    }

    public boolean isFailure() {
        return failure;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }

    public DatagramPacket getRequest() {
        return request;
    }

    public void setRequest(DatagramPacket request) {
        this.request = request;
    }

    /**
     * Records sendStart first, so the payload carries it. The first prepare for "h:9000" looks the
     * host up and caches the address; later probes reuse it. A null hostname or a failure leaves
     * request unchanged.
     */
    public void prepare(long sendStart) {
        this.sendStart = sendStart;
        String hostname = getHostname();
        int port = getPort();
        if (hostname != null) {
            String key = hostname + ":" + port;
            try {
                InetAddress address = addressCache.get(key);
                if (address == null) {
                    // The looked-up name comes from ServerAddress.host, but the cache key uses the
                    // raw hostname and port.
                    address = InetAddress.getByName(ServerAddress.host(hostname));
                    addressCache.put(key, address);
                }
                byte[] message = toBytes();
                request = new DatagramPacket(message, message.length, address, ServerAddress.port(hostname, port));
            } catch (UnknownHostException e) {
                FileLogger.debug("game-qos", e.toString());
            } catch (IllegalArgumentException e) {
                FileLogger.debug("game-qos", e.toString());
            }
        }
    }

    public long getSendExact() {
        return sendExact;
    }

    /**
     * Set by the sender after prepare, so address lookup time does not count toward duration.
     */
    public void setSendExact(long sendExact) {
        this.sendExact = sendExact;
    }

    public DatagramSocket getSocket() {
        return socket;
    }

    /**
     * Socket the probe was sent on; the receive thread waits for the reply on this same socket.
     */
    public void setSocket(DatagramSocket socket) {
        this.socket = socket;
    }

    public long getQueuedAt() {
        return queuedAt;
    }

    public void setQueuedAt(long queuedAt) {
        this.queuedAt = queuedAt;
    }

    public long getDequeuedAt() {
        return dequeuedAt;
    }

    public void setDequeuedAt(long dequeuedAt) {
        this.dequeuedAt = dequeuedAt;
    }
}
