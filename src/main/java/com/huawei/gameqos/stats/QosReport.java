/*
 * Builds one report and serializes it to the JSON text the report server takes. A caller fills a
 * QosReport through its setters, which write into the nested Header and Detail, and then calls
 * toJson. Header supplies the identity fields from the GameQosContext, and Detail supplies
 * whichever records were set. Header's accelerated flag is passed down to Detail, so the end
 * record and the server address both match the stream kind. Nothing is cleared after toJson, so
 * the same object can be serialized again.
 */
package com.huawei.gameqos.stats;

import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.dependency.model.DependencyModel;
import com.huawei.log.FileLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One QoS report as uploaded to the report server: a header naming the game, the session, the
 * kind of report and whether the stream is accelerated, and a detail holding the device, location
 * and radio model with the record the report is about (end record, exception window, packet water
 * or tx water).
 */
public class QosReport {

    private static final String TAG = "qos-report";

    private final Header header = new Header();

    private final Detail detail = new Detail();

    /**
     * May stay null when the no-argument constructor is used; Header then writes only FLAG,
     * ACC_FLAG and TIME.
     */
    private GameQosContext config;

    public QosReport() {
    }

    public QosReport(GameQosContext config) {
        this.config = config;
    }

    public Header getHeader() {
        return header;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setConfig(GameQosContext config) {
        this.config = config;
    }

    public void setFlag(QualityFlag flag) {
        header.flag = flag;
    }

    public void setAccelerated(boolean accelerated) {
        header.acc = accelerated;
    }

    public void setModel(DependencyModel model) {
        detail.setModel(model);
    }

    /**
     * The dependency state taken at an event (an IP change).
     */
    public void setSnapshot(DependencyModel snapshot) {
        // Writes the same model field as setModel, so whichever of the two runs last is the one
        // that gets reported.
        detail.setModel(snapshot);
    }

    public void setEndRecord(EndRecord endRecord) {
        detail.endRecord = endRecord;
    }

    public void setExceptionWindow(ExceptionWindow window) {
        detail.exceptionWindow = window;
        // Order matters: the window's flag replaces any flag set before, and a later setFlag
        // replaces it again; a null window clears the record but keeps the current flag.
        if (window != null) {
            header.flag = window.getFlag();
        }
    }

    public void setPacketBatch(PacketBatch packetBatch) {
        detail.packetBatch = packetBatch;
    }

    public void setTxWater(TrafficWater txWater) {
        detail.txWater = txWater;
    }

    public String toJson() {
        JSONObject root = new JSONObject();
        try {
            root.put("header", header.toJson(config));
            root.put("detail", detail.toJson(header.acc));
        } catch (JSONException e) {
            // A JSONException is only logged, and the returned text holds whatever entries were
            // put before it, so a failing header leaves out the detail as well.
            FileLogger.error(TAG, e.toString());
        }
        return root.toString();
    }

    /**
     * What the report is and whom it belongs to.
     */
    public static final class Header {

        private QualityFlag flag = QualityFlag.Other;

        private boolean acc;

        /**
         * Taken when the report object is created, not when it is serialized.
         */
        private final long time = System.currentTimeMillis();

        public boolean isAcc() {
            return acc;
        }

        public QualityFlag getFlag() {
            return flag;
        }

        JSONObject toJson(GameQosContext config) throws JSONException {
            JSONObject obj = new JSONObject();
            // A null flag is written as Other, so FLAG is always present.
            obj.put("FLAG", flag == null ? QualityFlag.Other.name() : flag.name());
            obj.put("ACC_FLAG", acc);
            obj.put("TIME", time);
            if (config != null) {
                obj.put("GAME_ID", config.getGameId());
                obj.put("QOS_SESSION_ID", config.getQosSessionId());
                obj.put("MSISDN", config.getMsisdn());
                obj.put("IMSI", config.getImsi());
                obj.put("APP_VERSION", config.getAppVersionName());
                obj.put("SUBSCRIPTION_MODE", config.getSubscriptionMode().getValue());
                // The server address follows the accelerated flag: the speed server's ip:port when
                // acc is true, otherwise the no-speed one.
                obj.put("SERVER", acc ? config.getGameSpeedServerIp() + ":" + config.getGameSpeedServerIpPort()
                        : config.getGameNoSpeedServerIp() + ":" + config.getGameNoSpeedServerIpPort());
            }
            return obj;
        }
    }

    /**
     * The model and the record the report carries.
     */
    public static final class Detail {

        private DependencyModel model;

        private EndRecord endRecord;

        private ExceptionWindow exceptionWindow;

        private PacketBatch packetBatch;

        private TrafficWater txWater;

        public DependencyModel getModel() {
            return model;
        }

        public void setModel(DependencyModel model) {
            this.model = model;
        }

        /**
         * Each section is written only when its record was set, so a report can carry none, one or
         * several of them.
         */
        JSONObject toJson(boolean acc) throws JSONException {
            JSONObject obj = new JSONObject();
            if (model != null) {
                putJson(obj, "DEVICE_INFO", model.getDeviceJson());
                putJson(obj, "LOCATION_INFO", model.getLocationJson());
                putJson(obj, "RADIO_INFO", model.getRadioJson());
            }
            if (endRecord != null) {
                // The summary is told whether the stream is accelerated, using the header's flag.
                obj.put("END_RECORD", endRecord.toSummaryJson(acc));
            }
            if (exceptionWindow != null) {
                JSONObject window = new JSONObject();
                window.put("START_TIME", exceptionWindow.getStartTime());
                window.put("END_TIME", exceptionWindow.getEndTime());
                window.put("START_RTT", exceptionWindow.getStartRtt());
                window.put("END_RTT", exceptionWindow.getEndRtt());
                window.put("NUMBER_OF_PACKETS", exceptionWindow.getPacketCount());
                window.put("NUMBER_OF_LOST_PACKETS", exceptionWindow.getLostCount());
                window.put("DELAY_SUM", exceptionWindow.getDelaySum());
                window.put("WINDOW_SIZE", exceptionWindow.getWindowSize());
                obj.put("EXCEPTION_WINDOW", window);
            }
            if (packetBatch != null) {
                obj.put("PKT_WATER", packetBatch.toJsonArray());
            }
            if (txWater != null) {
                obj.put("TX_WATER", txWater.toJsonObject());
            }
            return obj;
        }

        /**
         * Stores the model's JSON text as a nested object when it parses as one, keeps text that
         * does not parse as a plain string, and leaves the key out for null; for example
         * "{\"a\":1}" becomes an object while "abc" stays a string.
         */
        private static void putJson(JSONObject obj, String key, String json) throws JSONException {
            if (json == null) {
                return;
            }
            try {
                obj.put(key, new JSONObject(json));
            } catch (JSONException e) {
                obj.put(key, json);
            }
        }
    }
}
