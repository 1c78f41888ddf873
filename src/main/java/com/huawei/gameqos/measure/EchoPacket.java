/*
 * Accepts a reply only if it echoes this packet's own id and send time: parseResponse reads an int
 * then a long and sets success when both match, logging the mismatch otherwise.
 */
package com.huawei.gameqos.measure;

import com.huawei.gameqos.udp.UdpPacket;
import com.huawei.log.FileLogger;

import java.nio.ByteBuffer;

public class EchoPacket extends UdpPacket {

    public EchoPacket(int id) {
        super(id);
    }

    @Override
    public void parseResponse(ByteBuffer buffer) {
        // Once a reply has matched, later replies are ignored.
        if (success) {
            return;
        }
        success = false;
        if (buffer != null) {
            receivedId = buffer.getInt();
            receivedStart = buffer.getLong();
            if (sendId != receivedId || sendStart != receivedStart) {
                FileLogger.debug("game-qos",
                        "send id != received id " + sendId + ":" + receivedId + " time: " + sendStart + ":" + receivedStart);
            } else {
                success = true;
            }
        }
    }
}
