/*
 * Collects probe packets for one host and port and turns them into summary figures. addPacket adds
 * packets one at a time and also counts them. updateStatistics then walks the list once to total
 * the lost packets and the duration and to derive the average round trip. toJson exports those
 * totals together with a loss rate. The counters are plain fields with setters, so any values set
 * by hand are added to by updateStatistics.
 */
package com.huawei.gameqos.measure;

import com.huawei.gameqos.api.GameQosAware;
import com.huawei.gameqos.udp.UdpPacket;
import com.huawei.log.FileLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasureStatistics implements GameQosAware {

    private static final String TAG = "measure";
    protected String host;
    protected int port;
    protected int packetCount;
    protected long duration;
    protected long avgRtt;
    protected int lostPackets;
    /**
     * Holds every non-null packet passed to addPacket, in order, and packetCount grows with it.
     */
    protected List<UdpPacket> packets = new ArrayList<UdpPacket>();
    private boolean accFlag;

    public MeasureStatistics() {
        super();

    }
    public MeasureStatistics(String host, int port) {
        super();
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int numberOfPackets) {
        this.packetCount = numberOfPackets;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getAvgRtt() {
        return avgRtt;
    }

    public void setAvgRtt(long avg) {
        this.avgRtt = avg;
    }

    public int getLostPackets() {
        return lostPackets;
    }

    public void setLostPackets(int numberOfLostPackets) {
        this.lostPackets = numberOfLostPackets;
    }

    /**
     * Adds to the existing counters rather than resetting them, so a second call counts every
     * packet again; call it once, after all packets are in.
     */
    public void updateStatistics() {
        for (UdpPacket packet : packets) {
            if (!packet.isSuccess()) {
                lostPackets++;
            }
            duration += packet.getDuration();
            // Integer average over packetCount, recomputed on each pass so only the last value
            // counts: durations 30, 50 and 41 with packetCount 3 give 121 / 3 = 40.
            avgRtt = duration / packetCount;
        }
    }

    public void addPacket(UdpPacket packet) {
        if (packet != null) {
            ++packetCount;
            packets.add(packet);
        }
    }

    @Override
    public String toString() {
        return "MeasureStatistics{" +
                "host='" + host + '\'' +
                ", port=" + port +
                ", numberOfPackets=" + packetCount +
                ", duration=" + duration +
                ", avg=" + avgRtt +
                ", numberOfLostPackets=" + lostPackets +
                ", accFlag=" + accFlag +
                '}';
    }
    public boolean isAccFlag() {
        return accFlag;
    }
    public void setAccFlag(boolean flag){
        this.accFlag = flag;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        putJsonValue(jo, "K_STAT_HOST", host + ":" + port);
        putJsonValue(jo, "STAT_ACC_FLAG", accFlag);
        putJsonValue(jo, "AVG_RTT", avgRtt);
        // Loss as a fraction, so 2 lost of 8 gives 0.25; with no packets 0.0 is written instead of
        // dividing by zero.
        putJsonValue(jo, "TOTAL_PACKET_LOST_RATE", (packetCount > 0) ?
                ((double) lostPackets / (double) packetCount) : 0.0);
        putJsonValue(jo, "DURATION_ALL", duration);
        putJsonValue(jo, "NUMBER_OF_PACKETS", packetCount);
        putJsonValue(jo, "NUMBER_OF_LOST_PACKETS", lostPackets);
        return jo;
    }
    /**
     * Returns false only when put throws JSONException, which is logged; a null key writes nothing
     * and still returns true.
     */
    public boolean putJsonValue(JSONObject jo, String key, Object value) {
        boolean created = true;
        if (key != null) {
            try {
                jo.put(key, value);
            } catch (JSONException e) {
                FileLogger.debug(TAG, "key = " + key + " value = " + value + " " + e.toString());
                created = false;
            }
        }
        return created;
    }
}
